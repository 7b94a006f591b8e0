/*
 * Shows two recharge package lists, titled "before" and "direct", each with its own adapter and
 * empty view. The before adapter reloads on every onResume. When it reports a data change, a
 * message through the handler copies its packages into the direct adapter and reloads that
 * adapter. The bar's right button opens the add-package screen and passes the before adapter's
 * total count as an extra.
 */
package com.mireno.game.merchant.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.recharge.ui.RechargePackageAdapter2;
import app.recharge.ui.RechargePackageFilteredAdapter;
import recharge.RechargeListType;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.cyneno.common.Logger;
import com.cyneno.common.ui.AutoHeightListView;

public class RechargeActivity extends BaseMerchantActivity {
    private BackBarView backBar;
    private NoteViewHolder beforeTitleBar;
    private NoteViewHolder ingTitleBar;
    private AutoHeightListView beforeListView;
    private AutoHeightListView ingListView;
    private RechargePackageAdapter2 beforeAdapter;
    private RechargePackageFilteredAdapter ingAdapter;
    /**
     * The message code posted by the state listener; onDataChanged sends the literal 1, which
     * equals this value.
     */
    private final int refreshMessage = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == refreshMessage) {
                // Hands the full package list to the direct list, which filters it and replaces
                // its rows, so items from earlier reloads do not stay in it.
                ingAdapter.setPackages(beforeAdapter.getPackages());
                ingAdapter.reload();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_text:
                    openAddPackage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        beforeListView = (AutoHeightListView) findViewById(R.id.lv_recharge_before);
        ingListView = (AutoHeightListView) findViewById(R.id.lv_recharge_ing);
        beforeTitleBar = new NoteViewHolder(findViewById(R.id.title_recharge_before));
        ingTitleBar = new NoteViewHolder(findViewById(R.id.title_recharge_ing));
        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        MerchantNoDataView beforeView = new MerchantNoDataView(RechargeActivity.this);
        MerchantNoDataView ingView = new MerchantNoDataView(RechargeActivity.this);
        // The two adapters differ only in their list view, empty view and list type, BEFORE or
        // DIRECT.
        beforeAdapter = new RechargePackageAdapter2(this, beforeView, beforeListView, RechargeListType.BEFORE);
        ingAdapter = new RechargePackageFilteredAdapter(this, ingView, ingListView, RechargeListType.DIRECT);
        beforeListView.setAdapter(beforeAdapter);
        ingListView.setAdapter(ingAdapter);

        setTitles();

        // The listener fires whether hasData is true or false, so the direct list is refreshed
        // even when the before list comes back empty.
        beforeAdapter.setStateListener(new BaseListAdapter.StateListener() {
            @Override
            public void onDataChanged(boolean hasData) {
                // Posting a message defers the copy to a later turn of the message loop instead of
                // running it inside the adapter's callback.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    private void setTitles() {
        beforeTitleBar.setNote(getString(R.string.game_recharge_before));
        beforeTitleBar.setBackgroundRes(R.color.white);
        ingTitleBar.setNote(getString(R.string.game_recharge_derict));
        ingTitleBar.setBackgroundRes(R.color.white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload on every resume means that returning from the add screen refreshes both lists
        // through the listener and handler chain.
        beforeAdapter.reload();
        Logger.logInfo("_________________","999999999");
    }

    private RechargePackageItem createPackageItem(RechargeItemBean item, int position) {
        if (item == null) {
            return null;
        }
        RechargePackageItem view = new RechargePackageItem(this);
        view.setData(item, position);

        return view;
    }

    private void openAddPackage() {
        Intent intent = new Intent(this, RechargePackageAddActivity.class);
        // The add screen reads this int as the pack id; it gets the adapter's total, the same value
        // the adapter passes under this key to the detail screen.
        intent.putExtra(RechargePackageAddActivity.EXTRA_RECHARGE_PACK, beforeAdapter.getTotalCount());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without running any other work from the base implementation.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
