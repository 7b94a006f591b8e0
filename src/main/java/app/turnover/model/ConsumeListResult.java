package app.turnover.model;

import com.mireno.game.merchant.turnover.cost.UserCostItem;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of per-user spending totals.
 */
public class ConsumeListResult extends BaseResponse {

    /**
     * Filled through addItem, which skips a user already in the page (UserCostItem equality is by
     * id).
     */
    private List<UserCostItem> items = new ArrayList<>();

    public List<UserCostItem> getItems() {
        return items;
    }

    /**
     * A repeated user is dropped, so the page can be shorter than the reply. Each add scans the
     * whole list.
     */
    public void addItem(UserCostItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }
}
