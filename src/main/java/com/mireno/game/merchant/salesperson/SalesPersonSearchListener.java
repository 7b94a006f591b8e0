package com.mireno.game.merchant.salesperson;

import android.app.Activity;

import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.mireno.game.merchant.search.OnSearchItemClickListener;

/**
 * Search result tap on the sales person list: opens the edit page of the tapped sales person.
 */
public class SalesPersonSearchListener implements OnSearchItemClickListener {

    private final Activity activity;

    public SalesPersonSearchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseListAdapter adapter, int position, long itemId) {
        if (adapter == null) {
            return;
        }
        // The position is resolved against the adapter that reported the tap.
        Object item = adapter.getItem(position);
        // Rows of any other kind, such as a no-data row, are ignored.
        if (item instanceof SalesPersonItem) {
            SalesPersonEditActivity.start(activity, (SalesPersonItem) item);
        }
    }
}
