package com.mireno.game.merchant.recharge;

import java.io.Serializable;

/**
 * 充值套餐项: pay price (yuan) to get number coins. Travels as a list in an Intent to the edit
 * screen.
 */
public class RechargeItemBean implements Serializable {

    /**
     * The id is fixed, so serialized items read back only while the class stays compatible with
     * it.
     */
    private static final long serialVersionUID = 1L;

    // 价格(元)
    private float price;
    // 游戏币数量
    private int number;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
