/*
 * Shows the turnover page as a pull-to-refresh list driven by TurnoverListAdapter. The adapter
 * puts a summary header at position 0 and one day row after it for each record. A row view filled
 * with no-data text is also handed to the adapter. Tapping a day row opens the day detail screen
 * for that day's timestamp, and loadData and onDestroy pass reload and cleanup on to the adapter.
 */
package com.mireno.game.merchant.turnover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.turnover.detail.TurnoverDayDetailActivity;

/**
 * 营业额查询
 */
public class TurnoverFragment extends BaseMerchineTabFragment {
    private PullToReflashView pullRefreshView;
    private TurnoverListAdapter turnoverAdapter;
    @Override
    protected View createContentView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_turnover, container, false);
        pullRefreshView = (PullToReflashView) contentView.findViewById(R.id.pull_reflash);
        pullRefreshView.setDivider(getResources().getColor(R.color.fire_main_bg), com.kingja.magicmirror.DensityUtil.dp2px(getContext(), 1F));
        View header= LayoutInflater.from(getContext()).inflate(R.layout.layout_turnover_item_view, null, false);
        TurnoverItemHolder itemHolder=new TurnoverItemHolder(getContext(),header);
        // Fills the placeholder row with no-data text and disables its button before the adapter
        // receives it.
        itemHolder.bindEmpty();
        turnoverAdapter = new TurnoverListAdapter(getContext(), itemHolder.getView(), pullRefreshView.getListView());
        pullRefreshView.setAdapter(turnoverAdapter);
        pullRefreshView.getListView().setOnItemClickListener(itemClickListener);
        return contentView;
    }

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(turnoverAdapter==null){
                return;
            }
            // Position 0 is the summary header and has no day record; getSummaryAt would also
            // return null for it.
            if(position==0){
                return;
            }
            //进入详情
            final DailyTurnover item=turnoverAdapter.getSummaryAt(position);
            if(item==null){
                return;
            }
            Intent intent=new Intent(getContext(),TurnoverDayDetailActivity.class);
            // Passes the day's millisecond timestamp to the detail screen under extra_time.
            intent.putExtra("extra_time",item.getTime());
            startActivity(intent);
        }
    };

    @Override
    protected void loadData() {
        //请求数据
        if (turnoverAdapter != null) {
            // The adapter is null until createContentView has run, so an early call does nothing.
            turnoverAdapter.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(turnoverAdapter!=null){
            turnoverAdapter.clearItems();
        }
    }
}
