/*
 * Salesperson tab of the pager. It builds a pull-to-refresh list backed by SalesPersonAdapter,
 * plus a search view configured with SalesPersonSearchAdapter and a hint. loadData refreshes the
 * adapter, and onDestroyView clears its items.
 */
package com.mireno.game.merchant.salesperson;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchView;
import com.cyneno.common.ToastUtil;

public class SalesPersonListFragment extends BaseMerchineTabFragment {

    private PullToReflashView pullToReflashView;

    private SalesPersonAdapter adapter;

    private SearchView searchView;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_salesperson_list, container, false);
        pullToReflashView = (PullToReflashView) view.findViewById(R.id.pull_reflash);
        // The divider uses the fire_main_bg colour and a height of 1 dp converted to pixels.
        pullToReflashView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dpToPx(getContext(), 1.0F));
        searchView = (SearchView) view.findViewById(R.id.search_view);
        SearchConfig config = new SearchConfig(getContext(), SalesPersonSearchAdapter.class)
                .setHini(getString(R.string.game_search_salesperson_hint));
        searchView.setConfig(config);
        MerchantNoDataView noDataView = new MerchantNoDataView(getContext());

        // The adapter receives the no-data view and the list view itself. It is created only here,
        // so loadData does nothing until the content view exists.
        adapter = new SalesPersonAdapter(getContext(), noDataView, pullToReflashView.getListView());
        pullToReflashView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void loadData() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Items are cleared when the view goes away; a fresh adapter is made the next time
        // createContentView runs.
        if (adapter != null) {
            adapter.clearItems();
        }
    }
}
