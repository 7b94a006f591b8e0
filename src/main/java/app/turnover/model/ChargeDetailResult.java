package app.turnover.model;

import com.mireno.game.merchant.turnover.detail.TurnoverDetailBean;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a day's charge records, plus the number of records that day has in all.
 */
public class ChargeDetailResult extends BaseResponse {

    /**
     * Filled through addDetail, which skips entries equal to ones already added (same time and
     * user id).
     */
    private List<TurnoverDetailBean> details = new ArrayList<>();

    /**
     * Total for the whole day and filter, not the size of this page.
     */
    private int totalCount;

    /**
     * This is the live list, not a copy.
     */
    public List<TurnoverDetailBean> getDetails() {
        return details;
    }

    /**
     * Equal entries are dropped, so the list can hold fewer items than the reply had. contains
     * scans the whole list on each add.
     */
    public void addDetail(TurnoverDetailBean detail) {
        if (!details.contains(detail)) {
            details.add(detail);
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
