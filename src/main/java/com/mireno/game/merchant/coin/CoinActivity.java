/*
 * Screen listing coin records in a pull-to-refresh list, with a search view and a filter screen.
 * Tapping a record in the list or in the search results opens CoinDetailActivity with that
 * record's id. The filter choice comes back through onActivityResult into the adapter, and the
 * adapter is reloaded on every resume, so the list is fetched again after returning from the
 * detail or filter screen.
 */
package com.mireno.game.merchant.coin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.mireno.game.merchant.MerchantApp;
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

import app.ui.list.CoinListView;

public class CoinActivity extends BaseMerchantActivity {

    private SearchView searchView;
    private CoinListAdapter coinAdapter;
    private BackBarView backBar;

    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private final int REQUEST_FILTER = 1;

    private PullToReflashView pullReflash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        searchView = (SearchView) findViewById(R.id.search_view);
        pullReflash = (PullToReflashView) findViewById(R.id.pull_reflash);
        // Dividers use the main background color and are 1dp high, converted to pixels.
        pullReflash.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dip2px(MerchantApp.getAppContext(), 1.0F));
        pullReflash.getListView().setOnItemClickListener(itemClickListener);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        // Search results are shown with CoinListView, and taps on them go to searchItemListener.
        SearchConfig config = new SearchConfig(MerchantApp.getAppContext(), CoinListView.class);
        config.setOnItemClickListener(searchItemListener);
        config.setTitleView(LayoutInflater.from(this).inflate(R.layout.include_coin_title, null));

        searchView.setConfig(config);

        MerchantNoDataView noData = new MerchantNoDataView(MerchantApp.getAppContext());
        noData.setNote(getString(R.string.game_list_no_data));

        coinAdapter = new CoinListAdapter(MerchantApp.getAppContext(), noData, pullReflash.getListView());
        pullReflash.setAdapter(coinAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            // The filter screen's choice is read from the extra.filter int, with -1 when it is
            // absent. onActivityResult runs before onResume, so onResume reloads once more with
            // the new filter in place.
            coinAdapter.setFilterType(data.getIntExtra("extra.filter", -1));
            coinAdapter.reload();
        }
    }

    private OnSearchItemClickListener searchItemListener = new OnSearchItemClickListener() {
        @Override
        public void onItemClick(BaseListAdapter adapter, int position, long id) {
            if (adapter != null) {
                // Items of the adapter passed in are cast to CoinRecord; a null item opens
                // nothing.
                Object itemData = adapter.getItem(position);
                if (itemData != null) {
                    // The search dialog is closed before the detail screen starts.
                    searchView.dismissDialog();

                    CoinRecord record = (CoinRecord) itemData;
                    Intent intent = new Intent(CoinActivity.this, CoinDetailActivity.class);
                    intent.putExtra(CoinDetailActivity.EXTRA_RECORD_ID, record.getId());
                    startActivity(intent);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (coinAdapter != null) {
                // List positions map straight to adapter items; the search dialog is closed as
                // well before moving on.
                CoinRecord record = (CoinRecord) coinAdapter.getItem(position);
                searchView.dismissDialog();

                Intent intent = new Intent(CoinActivity.this, CoinDetailActivity.class);
                intent.putExtra(CoinDetailActivity.EXTRA_RECORD_ID, record.getId());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;

                case R.id.right_img:
                    Intent intent = new Intent(CoinActivity.this, CoinRecordFilterActivity.class);
                    // The current filter type is sent under extra.filter, the same key the result
                    // is read from.
                    intent.putExtra("extra.filter", coinAdapter.getFilterType());
                    startActivityForResult(intent, REQUEST_FILTER);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (coinAdapter != null) {
            // Runs on each resume, including the first one after onCreate, so the initial load
            // also starts here.
            coinAdapter.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coinAdapter != null) {
            coinAdapter.clearItems();
        }
    }
}
