/*
 * Lists the user's shops with pull-to-refresh and search, and sends a chosen shop either to the
 * shop's main screen or to its audit details. onCreate wires the search view, the no-data view and
 * the adapter to the pulled list, registers on the EventBus and starts a DataLoader. onResume
 * refreshes the adapter each time the screen comes back. Taps in the list and in search results
 * both end in openShop, which picks the target from the shop's status. Bus events go to the
 * no-data view, and onDestroy unregisters from the bus and releases the adapter and the loader.
 */
package com.mireno.game.merchant.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.login.LoginHelper;
import com.mireno.game.merchant.search.OnSearchItemClickListener;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchView;
import com.mireno.game.merchant.shop.ShopNoDataView;

import app.ui.list.MainListView;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

import db.DataLoader;

public class ShopListActivity extends BaseMerchantActivity implements BusListener {
    private ShopNoDataView noDataView;
    private PullToReflashView pullRefreshView;
    private ShopListAdapter shopAdapter;
    private DataLoader shopLoader;
    private SearchView searchView;

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // Registered here and unregistered in onDestroy. Events arrive in onEvent while the page
        // is registered.
        EventBus.getInstance().register(this);
        this.searchView = (SearchView) findViewById(R.id.search_view);
        this.pullRefreshView = (PullToReflashView) findViewById(R.id.pull_reflash);
        this.pullRefreshView.getListView().setOnItemClickListener(this.itemClickListener);
        SearchConfig config = new SearchConfig(this, MainListView.class).setHini(getString(R.string.game_search_shop_hini)).setNoDataNote(getString(R.string.game_search_shop_no_data)).setOnItemClickListener(this.searchItemListener);
        this.searchView.setConfig(config);
        this.noDataView = new ShopNoDataView(this, this.loadingDialog);
        this.shopAdapter = new ShopListAdapter(this, this.noDataView, this.pullRefreshView.getListView());
        this.shopAdapter.attachNoteView(findViewById(R.id.shop_list_title));
        this.pullRefreshView.setAdapter(this.shopAdapter);
        initShopLoader();
        AppUtils.requestStoragePermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.shopAdapter != null) {
            this.shopAdapter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (this.shopAdapter != null) {
            this.shopAdapter.release();
        }
        if (this.shopLoader != null) {
            this.shopLoader.release();
            this.shopLoader = null;
        }
    }

    private void openShop(ShopInfo shopInfo) {
        // Status 1 or 7 records the shop through LoginHelper and opens ShopMainActivity with the
        // given launch flags. Any other status, such as 0, 2 or 6, opens ShopAuditActivity with
        // the id under the key that page reads.
        if (shopInfo.getStatus() == 1 || shopInfo.getStatus() == 7) {
            LoginHelper.setMerchantState(shopInfo.getShopId(), true);
            Intent mainIntent = new Intent(this, ShopMainActivity.class);
            mainIntent.addFlags(335544320);
            startActivity(mainIntent);
            return;
        }
        Intent intent = new Intent(this, ShopAuditActivity.class);
        intent.putExtra("extra.shop.id", shopInfo.getShopId());
        startActivity(intent);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps are ignored while the adapter shows its no-data content, so getItem is cast to
            // ShopInfo only for real rows.
            if (ShopListActivity.this.shopAdapter != null && !ShopListActivity.this.shopAdapter.isShowingNoData()) {
                ShopInfo shopInfo = (ShopInfo) ShopListActivity.this.shopAdapter.getItem(position);
                ShopListActivity.this.openShop(shopInfo);
            }
        }
    };

    @Override
    public void onEvent(BusEvent event) {
        if (this.noDataView != null) {
            this.noDataView.handleStatus(event);
        }
    }

    private void initShopLoader() {
        // Started once at create. The loader is released and set to null in onDestroy.
        this.shopLoader = new DataLoader(this);
        this.shopLoader.load(this, false, null);
    }

    private OnSearchItemClickListener searchItemListener = new OnSearchItemClickListener() {
        @Override
        public void onItemClick(BaseListAdapter adapter, int pos, long id) {
            if (adapter != null) {
                // Closes the search dialog before opening the shop. The item comes from the search
                // adapter, not from shopAdapter.
                ShopListActivity.this.searchView.dismissDialog();
                ShopInfo shopInfo = (ShopInfo) adapter.getItem(pos);
                ShopListActivity.this.openShop(shopInfo);
            }
        }
    };
}
