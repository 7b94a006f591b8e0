/*
 * Describes one recharge slot, the element type of RechargeConfigListBean's configs list. It holds
 * a name, a tag and an integer type, with plain getters and setters and no validation.
 */
package com.mireno.game.merchant.recharge.http.module;

/**
 * 类说明 : 充值槽位
 */

public class RechargeSlotBean {
    private String slotName;
    private String slotTag;
    /**
     * Any int is accepted here, and the range of valid values is not checked by this class.
     */
    private int slotType;

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotTag() {
        return slotTag;
    }

    public void setSlotTag(String slotTag) {
        this.slotTag = slotTag;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }
}
