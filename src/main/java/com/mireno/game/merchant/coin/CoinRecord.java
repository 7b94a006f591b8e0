/*
 * Plain data holder for one coin record as used by the coin list. status holds one of STATUS_ING
 * to STATUS_RETURNED. STATUS_ALL is used in this code only as a filter value that asks for every
 * status.
 */
package com.mireno.game.merchant.coin;

/**
 * 上币流水
 */
public class CoinRecord {
    /**
     * 上币中.
     */
    public final static int STATUS_ING = 0;
    /**
     * 正常.
     */
    public final static int STATUS_NORMAL = 1;
    /**
     * 异常.
     */
    public final static int STATUS_BLOCK = 2;
    /**
     * 已退币.
     */
    public final static int STATUS_RETURNED = 3;

    /**
     * 全部.
     */
    public final static int STATUS_ALL = -1;

    /**
     * 上币数量
     */
    private int coins;

    /**
     * 账号.
     */
    private String name;

    /**
     * 状态:见STATUS_*
     */
    private int status;

    /**
     * 时间
     */
    private long timestamp;

    /**
     * 备注
     */
    private String remark;

    /**
     * Sent as the coin id when a return is requested for this record.
     */
    private int id;

    private int type;

    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Not checked against the STATUS_* constants. An unknown value is shown by CoinListItemHolder
     * as the normal label with the button hidden.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
