/*
 * Holds a parsed partner list response: the status code and message come from BaseResponse, count
 * is stored exactly as the server sent it, and the parser adds partners to the list one at a time.
 */
package app.salesdata.model;

import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 店员列表
 */
public class SalesPartnerList extends BaseResponse {
    /**
     * Set apart from the list, so it need not equal partners.size(); on a page it can exceed it.
     */
    private int count;
    private List<SalesPartnerItem> partners = new ArrayList<SalesPartnerItem>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SalesPartnerItem> getPartners() {
        return partners;
    }

    public void addPartner(SalesPartnerItem puser) {
        if(puser != null) {
            partners.add(puser);
        }
    }
}
