/*
 * Response carrying one recharge configuration: name, id, minimum coin count, consume type and pay
 * type, as RechargeConfigParser reads them from the data object.
 */
package machine.data;

import app.model.BaseResponse;

public class RechargeConfigHolder extends BaseResponse {

    private String name;
    /**
     * Filled from the key rechargeconfigId, spelled with a lowercase c.
     */
    private int rechargeConfigId;
    /**
     * Read from leastCoins, and left at 0 when the code is nonzero because parse returns before
     * setting it.
     */
    private int leastCoins;
    private int consumeType;

    private int payType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRechargeConfigId() {
        return rechargeConfigId;
    }

    public void setRechargeConfigId(int rechargeConfigId) {
        this.rechargeConfigId = rechargeConfigId;
    }

    public int getLeastCoins() {
        return leastCoins;
    }

    public void setLeastCoins(int leastCoins) {
        this.leastCoins = leastCoins;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
