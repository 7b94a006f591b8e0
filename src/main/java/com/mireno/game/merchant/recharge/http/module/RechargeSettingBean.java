/*
 * Display data for one entry in RechargeDeviceGroupBean's item list: a sort index, title,
 * subtitle, icon URL and remark. Each value is simply stored and returned.
 */
package com.mireno.game.merchant.recharge.http.module;

/**
 * 类说明 : 充值设置
 */

public class RechargeSettingBean {
    /**
     * The bean only stores this index. Any sorting by it has to be done by the code that reads the
     * list.
     */
    private int sortIndex;
    private String title;
    private String subtitle;
    /**
     * The URL is kept as an unchecked String and may be null if it was never set.
     */
    private String iconUrl;
    private String remark;

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
