/*
 * Shows one tab of device search results as a pull-to-refresh list backed by MachineSearchAdapter.
 * The hosting activity calls setParams with the search mode and time range, then search with each
 * new keyword; loadData and search both reload through refreshRange with the stored times. Tapping
 * a result opens the machine detail screen for it and closes the search activity.
 */
package com.mireno.game.merchant.machine.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.machine.MachineBean;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;
import com.cyneno.common.ToastUtil;

public class MachineSearchFragment extends BaseMerchineTabFragment {

    private MachineSearchAdapter adapter;
    private PullToReflashView pullView;
    private boolean modelSearch = false;
    private long startTime;
    private long endTime;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_machine_search, container, false);
        pullView = (PullToReflashView) view.findViewById(R.id.pull_reflash);
        MerchantNoDataView noDataView = new MerchantNoDataView(getContext());
        noDataView.setNote(getString(R.string.game_machine_search_no_data));
        // modelSearch is read only here, so setParams must be called before the view is created or
        // the adapter keeps the default false.
        adapter = new MachineSearchAdapter(getContext(), noDataView, pullView.getListView(), modelSearch);
        pullView.setAdapter(adapter);
        pullView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dip2px(getContext(), 1.0f));
        pullView.getListView().setOnItemClickListener(itemClickListener);
        return view;
    }

    @Override
    protected void loadData() {
        if (adapter != null) {
            adapter.refreshRange(startTime, endTime);
        }
    }

    public void search(String q) {
        // Before the view exists the adapter is null and the keyword is dropped.
        if (adapter != null) {
            adapter.setKeyword(q);
            // A hidden tab only stores the keyword; its adapter uses it on the next refreshRange,
            // such as one from loadData.
            if (getUserVisibleHint()) {
                adapter.refreshRange(startTime, endTime);
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the adapter reports no data, the click is ignored instead of reading the row as
            // a MachineBean.
            if (adapter != null && !adapter.isNoData()) {
                MachineBean machine = (MachineBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), MachineDetailActivity.class);
                intent.putExtra("machine.id", machine.getMachineId());
                intent.putExtra("time.start", startTime);
                intent.putExtra("time.end", endTime);
                startActivity(intent);
                // The search activity is finished, so backing out of the detail screen does not
                // return to these results.
                getActivity().finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    public void setParams(boolean modelSearch, long startTime, long endTime) {
        this.modelSearch = modelSearch;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
