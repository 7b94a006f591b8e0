/*
 * Tab fragment listing sales partners. createContentView builds a pull-to-refresh list backed by
 * SalesPartnerListAdapter, with a no-data view, and sets up a search view whose results use
 * SalesPartnerSearchAdapter. loadData refreshes the adapter, and onDestroyView clears its items.
 * The adapter exists only after createContentView has run, which is why both callbacks check it
 * for null.
 */
package com.mireno.game.merchant.salesperson.partner;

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

public class SalesPartnerListFragment extends BaseMerchineTabFragment {
    private PullToReflashView pullView;
    private SalesPartnerListAdapter adapter;
    private SearchView searchView;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_salesperson_partner_list, container, false);
        this.pullView = (PullToReflashView) view.findViewById(R.id.pull_reflash);
        // The divider is 1 dp, converted to pixels for the current screen density.
        pullView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dip2px(getContext(), 1.0F));
        searchView = (SearchView) view.findViewById(R.id.search_view);
        // The search view gets the adapter class rather than an instance, together with the hint
        // text.
        SearchConfig config = new SearchConfig(getContext(), SalesPartnerSearchAdapter.class).setHini(getString(R.string.game_search_salesperson_partner_hint));
        searchView.setConfig(config);
        MerchantNoDataView noDataView = new MerchantNoDataView(getContext());
        adapter = new SalesPartnerListAdapter(getContext(), noDataView, pullView.getListView());
        pullView.setAdapter(adapter);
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
        if (adapter != null) {
            adapter.clearItems();
        }
    }
}
