/*
 * Lists the merchant's machines for a chosen time range and leads to search, adding and
 * per-machine detail. The TimeSelectView's start and end times drive the MachineListAdapter: a
 * time change calls refreshRange, and each onResume calls loadMoreRange with the same range, so
 * returning from another screen reloads the list. The column title follows adapter.deviceType and
 * is refreshed again when bus event 5 arrives through uiHandler. The bus registration made in
 * onCreate is removed in onDestroy.
 */
package com.mireno.game.merchant.machine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;
import com.mireno.game.merchant.machine.search.MachineSearchActivity;
import com.mireno.game.merchant.search.SearchView;
import com.cyneno.common.ToastUtil;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

/**
 * 设备列表页面
 * 
 */
public class MachineActivity extends BaseMerchantActivity implements BusListener
{
    private static final int MSG_REFRESH = 1;
    private MachineListAdapter adapter;
    private TextView titleView;
    private BackBarView backBar;
    private SearchView searchView;
    private TimeSelectView timeSelectView;
    private PullToReflashView refreshView;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refreshTitle();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.right_text:// 右侧添加游戏机
                // Opens the add screen; the list reloads in onResume when the user returns.
                Intent creat = new Intent(MachineActivity.this, MachineAddActivity.class);
                startActivity(creat);
                break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the adapter reports no data, the click is ignored and no cast to MachineBean is
            // attempted.
            if (adapter == null || adapter.isNoData()) {
                return;
            }
            MachineBean bean = (MachineBean)adapter.getItem(position);// 选中的item参数
            Intent intent = new Intent(MachineActivity.this, MachineDetailActivity.class);
            // The detail screen receives the list's current start and end times along with the
            // machine id.
            intent.putExtra("machine.id", bean.getMachineId());
            intent.putExtra("time.start", timeSelectView.getStartTime());
            intent.putExtra("time.end", timeSelectView.getEndTime());
            startActivity(intent);// 跳转到设备详情
        }
    };

    private TimeSelectView.OnTimeChangeListener timeChangeListener = new TimeSelectView.OnTimeChangeListener() {

        @Override
        public void onTimeChanged() {
            // The null check skips any change that arrives before the adapter exists, since
            // setDefaultSelectTime runs before the adapter is built in onCreate.
            if (adapter != null) {
                adapter.refreshRange(timeSelectView.getStartTime(), timeSelectView.getEndTime());// 刷新数据
                refreshTitle();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine);
        EventBus.getInstance().register(this);// 监听消息
        backBar = (BackBarView) findViewById(R.id.back_bar);
        searchView = (SearchView) findViewById(R.id.search_view);
        titleView = (TextView) findViewById(R.id.tv_device_two);
        timeSelectView = (TimeSelectView) findViewById(R.id.time_select);
        refreshView = (PullToReflashView) findViewById(R.id.pull_reflash);
        refreshView.setDivider(getResources().getColor(R.color.fire_main_bg),
                ToastUtil.dipToPx(MerchantApp.getAppContext(), 1.0F));

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);
        searchView.setOnSearchBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent search = new Intent(MachineActivity.this, MachineSearchActivity.class);
                // The search screen starts with the same time range the list is showing.
                search.putExtra("extra.start.time.status", timeSelectView.getStartTime());
                search.putExtra("extra.end.time.status", timeSelectView.getEndTime());
                startActivity(search);// 跳转到搜索
            }
        });
        timeSelectView.setOnBtnChangeListener(timeChangeListener);
        // Runs before the adapter is created; any change this causes is skipped by the null check
        // in timeChangeListener.
        timeSelectView.setDefaultSelectTime(3);
        // 无数据页面
        MerchantNoDataView dataView = new MerchantNoDataView(MerchantApp.getAppContext());// 无数据页面
        dataView.setNote(getString(R.string.game_list_no_data));// 无数据显示文本
        // The adapter gets the empty-state view to show when it has no items, and the list view it
        // fills.
        adapter = new MachineListAdapter(MerchantApp.getAppContext(), dataView, refreshView.getListView());// 适配器
        adapter.bindLoadingView(findViewById(R.id.title_view));
        refreshView.setAdapter(adapter);
        refreshView.getListView().setOnItemClickListener(itemClickListener);
        refreshTitle();// 刷新头部
    }

    private void refreshTitle() {// 刷新头部
        if (adapter != null) {
            // A deviceType of 0 heads the column "型号"; any other value heads it "名称".
            titleView.setText(adapter.deviceType == 0 ? "型号" : "名称");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Runs on every resume, including the first one after onCreate, so the list loads once
            // at start and again whenever the user comes back.
            adapter.loadMoreRange(timeSelectView.getStartTime(), timeSelectView.getEndTime());// 获取数据
            refreshTitle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);// 取消监听
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        switch (busEvent.getType()) {
        // Only event 5 is handled, and the title refresh is passed to uiHandler instead of
        // touching views inside the callback.
        case 5:
            uiHandler.sendEmptyMessage(MSG_REFRESH);
            break;
        default:
            break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
