/*
 * A tab fragment that lists user costs with a time selector, a search box and a pull-to-refresh
 * list. createContentView builds the views, the search configuration and the adapter. loadData and
 * time changes both lead the adapter to fetch again. onDestroy clears the loaded items and closes
 * any dialogs opened from the two title views.
 */
package com.mireno.game.merchant.turnover.cost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchView;
import com.cyneno.common.ToastUtil;

import app.ui.list.TurnoverCostListView;

public class UserCostFragment extends BaseMerchineTabFragment {

    private SearchView searchView;
    private TimeSelectView timeSelectView;
    private UserCostTitleView titleView;
    private UserCostTitleView searchTitleView;
    private PullToReflashView reflashView;
    private UserCostAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        // The inflater passed in is not used, and a new one is taken from the fragment's context.
        // The root is not attached here because it is returned to the caller.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_cost, container, false);

        searchView = (SearchView) rootView.findViewById(R.id.search_view);
        timeSelectView = (TimeSelectView) rootView.findViewById(R.id.time_select);
        titleView = (UserCostTitleView) rootView.findViewById(R.id.title_view);
        reflashView = (PullToReflashView) rootView.findViewById(R.id.pull_reflash);
        reflashView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dip2px(getContext(), 1.0F));
        // The listener field is initialised when the fragment is constructed, so it is already
        // non-null when this runs.
        timeSelectView.setOnBtnChangeListener(timeChangeListener);

        // The search screen gets its own title view, separate from the one in the layout. Both are
        // closed in onDestroy.
        searchTitleView = new UserCostTitleView(getContext());
        SearchConfig config = new SearchConfig(getContext(), TurnoverCostListView.class)
                .setHini(getString(R.string.game_search_turnover_hini))
                .setTitleView(searchTitleView);
        searchView.setConfig(config);
        MerchantNoDataView noDataView = new MerchantNoDataView(getContext());
        noDataView.setNote(getString(R.string.game_list_no_data));
        adapter = new UserCostAdapter(getContext(), noDataView, reflashView.getListView());
        // loadData, onTimeChanged and onDestroy check for null because the adapter exists only
        // after this method has run.
        reflashView.setAdapter(adapter);

        return rootView;
    }

    @Override
    protected void loadData() {
        if(adapter != null) {
            adapter.reload();
        }
    }

    private void applyTimeFilter(int start, int end) {
        // The start.time and end.time parameters are added to the current search config, and the
        // config is set back on the search view.
        SearchConfig config = searchView.getConfig();
        config
                .addParams("start.time", start)
                .addParams("end.time", end);
        searchView.setConfig(config);
    }

    private TimeSelectView.OnTimeChangeListener timeChangeListener = new TimeSelectView.OnTimeChangeListener() {
        @Override
        public void onTimeChanged() {
            if(adapter != null) {
                // The time selector's current bounds are pushed to the adapter, and setTimeRange
                // reloads the list with them.
                adapter.setTimeRange(timeSelectView.getStartTime(), timeSelectView.getEndTime());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null) {
            // The items are cleared after the superclass teardown, and then the dialogs of both
            // title views are dismissed.
            adapter.clearItems();
        }
        if(titleView != null) {
            titleView.dismissDialog();
        }
        if(searchTitleView != null) {
            searchTitleView.dismissDialog();
        }
    }
}
