/*
 * Shows the paged list of records for one day, passed in as a long time extra, and opens a single
 * record's detail screen when a row is tapped. onCreate connects a pull-to-refresh list to
 * TurnoverDayDetailAdapter and a SearchView whose config carries the same day and filter method as
 * params. The filter screen is started for a result. The code it returns is stored in filterMethod
 * and pushed into both the search config and the adapter, so search results and the list use the
 * same method. The day must be set before the adapter is bound, because bindHeader stores the time
 * the adapter sends with each page request.
 */
package com.mireno.game.merchant.turnover.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.search.OnSearchItemClickListener;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchView;
import com.cyneno.common.ToastUtil;

import app.ui.list.TurnoverDetailListView;

/**
 * 流水日详情
 */
public class TurnoverDayDetailActivity extends BaseMerchantActivity {

    /**
     * Key for the day time extra; callers put a long, and a missing or zero value closes the
     * screen.
     */
    public final static String EXTRA_TIME = "extra_time";//传递的时间

    private TurnoverDayDetailAdapter adapter;

    private PullToReflashView pullToReflashView;
    private BackBarView backBar;
    private SearchView searchView;

    /**
     * Request code checked in onActivityResult to pick out the filter screen's result.
     */
    private final int filterRequestCode = 1;//筛选请求码

    private long dayTime;//天

    /**
     * Current filter method, 0 until the filter screen returns another code; it is also sent to
     * the filter screen as its initial choice.
     */
    private int filterMethod = 0;

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_day_detail);

        // Zero serves as the missing value, since getLongExtra returns the default 0 when the
        // extra is absent.
        dayTime = getIntent().getLongExtra(EXTRA_TIME, 0);
        if (dayTime == 0) {//没有时间参数传过来
            ToastUtil.showToast(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            // Returning here leaves adapter null, which is why onResume, onDestroy and the item
            // click listener check it.
            return;
        }

        pullToReflashView = (PullToReflashView) findViewById(R.id.pull_reflash);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        searchView = (SearchView) findViewById(R.id.search_view);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        pullToReflashView.getListView().setOnItemClickListener(itemClickListener);
        pullToReflashView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dipToPx(this, 1.0f));

        // The params are captured now, so a later filter change must be pushed in again through
        // applyFilter.
        SearchConfig config = new SearchConfig(this, TurnoverDetailListView.class)
                .setHini(getString(R.string.game_search_turnover_hini))
                .addParams("filter", dayTime)
                .addParams("method", filterMethod)
                .setOnItemClickListener(searchItemListener)
                .setTitleView(LayoutInflater.from(this).inflate(R.layout.include_turnover_day_detail, null));
        searchView.setConfig(config);

        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        noDataView.setNote(getString(R.string.game_turnover_turnover_none));

        adapter = new TurnoverDayDetailAdapter(this, noDataView, pullToReflashView.getListView());
        // bindHeader sets the adapter's day before the adapter is attached to the list, so page
        // requests carry that day.
        adapter.bindHeader(findViewById(R.id.title_view), dayTime);
        pullToReflashView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Reloads on every resume, including when coming back from the filter or order detail
            // screens; onActivityResult runs before onResume, so a new filter method is already
            // set for this reload.
            adapter.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    private void applyFilter(int filterType) {
        filterMethod = filterType;

        // The config is set again after the method param changes so the search view picks up the
        // new value.
        SearchConfig config = searchView.getConfig();
        config.addParams("method", filterType);
        searchView.setConfig(config);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void openOrderDetail(TurnoverDetailBean bean) {
        Intent intent = new Intent(TurnoverDayDetailActivity.this, TurnoverOrderDetailActivity.class);
        intent.putExtra(TurnoverOrderDetailActivity.EXTRA_BEAN, bean);
        startActivity(intent);
    }

    private OnSearchItemClickListener searchItemListener = new OnSearchItemClickListener() {
        @Override
        public void onItemClick(BaseListAdapter adapter, int position, long id) {
            // The dialog is dismissed first so the search UI is not still over the list when the
            // user comes back from the detail screen.
            searchView.dismissDialog();

            // The item comes from the search view's own adapter, not from this screen's list
            // adapter.
            TurnoverDetailBean bean = (TurnoverDetailBean) adapter.getItem(position);
            openOrderDetail(bean);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing while the adapter reports no data, so no item is cast for an empty
            // list.
            if (adapter == null || adapter.isNoData()) {
                return;
            }

            TurnoverDetailBean bean = (TurnoverDetailBean) adapter.getItem(position);
            openOrderDetail(bean);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            switch (viewId) {
                case R.id.back_btn://返回
                    onBackPressed();
                    break;

                case R.id.right_img://筛选
                    //进入筛选界面
                    Intent intent = new Intent(TurnoverDayDetailActivity.this, TurnoverDayDetailFilterActivity.class);
                    // Passes the current method so the filter screen opens with it checked.
                    intent.putExtra("extra.filter", filterMethod);
                    startActivityForResult(intent, filterRequestCode);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != filterRequestCode) {
            return;
        }

        // A cancel or back press on the filter screen returns RESULT_CANCELED and leaves the
        // current filter as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        //返回成功
        int filterType = data.getIntExtra("extra.filter", 0);
        // The code read from the "extra.filter" key, 0 if absent, is applied to search first and
        // then to the list, where setFilter also reloads.
        applyFilter(filterType);

        if (adapter != null) {
            adapter.setFilter(filterType);
        }
    }
}
