/*
 * Record list screen for coin adds and subtractions, with buttons that open the add and subtract
 * screens. onCreate builds an AddRecordAdapter on the pull-to-refresh list with a no-data view and
 * the title_add_coin header. onResume refreshes the adapter, so records created on either screen
 * show up on return. onDestroy clears the adapter's items.
 */
package com.mireno.game.merchant.addcoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addcoin.add.AddRecordAddActivity;
import com.mireno.game.merchant.addcoin.sub.AddRecordSubActivity;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

/**
 * 加币/扣币 - 记录
 */

public class AddRecordListActivity extends BaseMerchantActivity {

    private BackBarView backBar;

    private Button addButton, subButton;

    private PullToReflashView pullReflashView;

    private AddRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        addButton = (Button) findViewById(R.id.btn_add);
        subButton = (Button) findViewById(R.id.btn_sub);

        pullReflashView = (PullToReflashView) findViewById(R.id.pull_reflash);
        // The divider uses the main background color, and its height is 1dp converted to pixels
        // for this device.
        pullReflashView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dpToPx(this, 1.0F));

        backBar.setBackClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        subButton.setOnClickListener(clickListener);

        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        adapter = new AddRecordAdapter(this, noDataView, pullReflashView.getListView());
        // The header is attached before the adapter is set and before the first refresh in
        // onResume, since page results write into it.
        adapter.setHeaderView(findViewById(R.id.title_add_coin));
        pullReflashView.setAdapter(adapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_add:
                    openAddRecord();
                    break;
                case R.id.btn_sub:
                    openSubRecord();
                    break;
            }
        }
    };

    private void openAddRecord() {
        Intent intent = new Intent(this, AddRecordAddActivity.class);
        startActivity(intent);
    }

    private void openSubRecord() {
        Intent intent = new Intent(this, AddRecordSubActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so this is also where the
        // first page is requested.
        super.onResume();
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Items are cleared after super.onDestroy; the null check covers a screen destroyed before
        // onCreate built the adapter.
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
