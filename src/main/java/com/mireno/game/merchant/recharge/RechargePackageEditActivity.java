/*
 * Editor for a list of price and quantity rows, for either VIP or sale packages depending on a
 * boolean extra. The rows are RechargePackageEditItem views inside inputPool, seeded from a
 * serialized list in the intent, and there is at least one row after setup. save reads the rows in
 * order and stops at the first invalid one. If all rows pass, it sends the list with the VIP flag
 * through SaveRechargeConfig. Success is posted to the handler, which shows a toast and closes the
 * screen. Back presses, including the back bar's, go through a confirmation dialog.
 */
package com.mireno.game.merchant.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import recharge.SaveRechargeConfig;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RechargePackageEditActivity extends BaseMerchantActivity {

    public static final String packageListExtra = "extra.package.list";
    public static final String isVipExtra = "extra.is.vip";

    private LinearLayout inputPool;
    private Button addButton;
    private Button sureButton;
    private BackBarView backBar;
    private NoteViewHolder noteView;
    /**
     * Set once in onCreate; it picks the button and note text and is sent along with the saved
     * list.
     */
    private boolean isVip;

    private final int initialFlag = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only reached from the save callback's onSuccess.
            if (msg.what == initialFlag) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.game_recharge_package_save_success);
                RechargePackageEditActivity.this.finish();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_btn) {
                RechargePackageEditActivity.this.onBackPressed();
            } else if (id == R.id.btn_add) {
                // Passing null leaves both inputs of the new row empty.
                inputPool.addView(createItemView(null));
            } else if (id == R.id.btn_sure) {
                save();
            }
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((RechargePackageEditItem) view).onRemove();
            // The clicked view is the row itself, because the item passes itself to this listener;
            // onRemove runs before the row leaves the layout.
            inputPool.removeView(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_edit);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        inputPool = (LinearLayout) findViewById(R.id.input_pool);
        addButton = (Button) findViewById(R.id.btn_add);
        sureButton = (Button) findViewById(R.id.btn_sure);
        noteView = new NoteViewHolder(findViewById(R.id.title_note));

        backBar.setBackClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);

        isVip = getIntent().getBooleanExtra(isVipExtra, false);
        if (isVip) {
            addButton.setText(getString(R.string.game_recharge_package_add_vip));
            noteView.setNote(getString(R.string.game_recharge_package_note_vip));
        } else {
            addButton.setText(getString(R.string.game_recharge_package_add_sale));
            noteView.setNote(getString(R.string.game_recharge_package_note_sale));
        }

        // A missing extra gives null, which fillItems turns into one empty row.
        @SuppressWarnings("unchecked") List<RechargeItemBean> list =
                (List<RechargeItemBean>) getIntent().getSerializableExtra(packageListExtra);
        fillItems(list);
    }

    private void fillItems(List<RechargeItemBean> list) {
        // Clears first, so any existing rows get onRemove before they are dropped.
        clearItems();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                inputPool.addView(createItemView(list.get(i)));
            }
        }
        // Guarantees at least one row; for example, an empty or null list still shows one blank
        // row.
        if (inputPool.getChildCount() == 0) {
            inputPool.addView(createItemView(null));
        }
    }

    private void save() {
        List<RechargeItemBean> list = new ArrayList<>();
        int error = 0;
        // Children that are not edit rows are skipped.
        for (int i = 0; i < inputPool.getChildCount(); i++) {
            View child = inputPool.getChildAt(i);
            if (child != null && child instanceof RechargePackageEditItem) {
                RechargeItemBean bean = new RechargeItemBean();
                // A row that fails to parse ends the scan with error 1, and later rows are not
                // checked.
                if (!((RechargePackageEditItem) child).fillBean(bean)) {
                    error = 1;
                    break;
                }
                // Quantities of 1 or less are rejected; for example, 1 fails and 2 passes.
                if (bean.getNumber() <= 1) {
                    error = 2;
                    break;
                }
                list.add(bean);
            }
        }
        // If every row was deleted, the list is empty and is still sent.
        if (error == 1) {
            ToastUtil.showToastRes(getApplicationContext(), R.string.game_recharge_package_save_price_or_number_error);
        } else if (error == 2) {
            ToastUtil.showToastRes(getApplicationContext(), R.string.game_recharge_package_large);
        } else {
            showLoading("");
            ResponseCallback callback = new ResponseCallback(RechargePackageEditActivity.this,loadingDialog) {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Routed through the handler, so the toast and finish run on the main thread
                    // where the handler was created.
                    handler.sendEmptyMessage(initialFlag);
                }

                @Override
                public void onError(int status, String msg) {
                    ToastUtil.showToast(RechargePackageEditActivity.this.getApplicationContext(),msg);
                }

            };
            SaveRechargeConfig rechargeConfig = new SaveRechargeConfig(callback, list, isVip);
            HttpTaskManager.getInstance().submitTask(rechargeConfig);
        }
    }

    private RechargePackageEditItem createItemView(RechargeItemBean bean) {
        RechargePackageEditItem itemView = new RechargePackageEditItem(this);
        itemView.setOnDeleteClickListener(deleteListener);
        itemView.setRechargeItemBean(bean);
        return itemView;
    }

    @Override
    public void onBackPressed() {
        // Finishes only when the confirm button is pressed; otherwise the screen stays open.
        AppUtils.showConfirmDialog(this, getString(R.string.game_turnover_order_sure_back), R.string.fire_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void clearItems() {
        // Only calls onRemove on each row here; the views are then removed together.
        for (int i = 0; i < inputPool.getChildCount(); i++) {
            View child = inputPool.getChildAt(i);
            if (child != null && child instanceof RechargePackageEditItem) {
                ((RechargePackageEditItem) child).onRemove();
            }
        }
        inputPool.removeAllViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the remaining rows their onRemove call when the screen is destroyed.
        clearItems();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
