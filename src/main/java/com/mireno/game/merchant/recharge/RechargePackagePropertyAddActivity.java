/*
 * Adds a new item to a recharge package or edits an existing one, using a
 * RechargeDeviceListItemBean passed as a parcelable extra. fillForm decides the mode on each
 * resume: a bean with a non-blank name switches to edit mode and fills the fields. submit checks
 * and parses the fields and writes them back into that same bean. It then sends the bean with
 * UpdateComboItem in edit mode or AddRechargeItem otherwise, and success goes through the handler,
 * which toasts and finishes. The form maps price to the bean's amount, count to its status and
 * description to its code.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import recharge.AddRechargeItem;
import recharge.UpdateComboItem;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class RechargePackagePropertyAddActivity extends BaseMerchantActivity {
    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    public static final String EXTRA_ITEM_BEAN = "item.bean";
    private BackBarView backBar;
    private TextView okButton;
    private final int successWhat = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == successWhat) {
                ToastUtil.showMessage(RechargePackagePropertyAddActivity.this, getString(R.string.game_recharge_package_save_success));
                finish();
            }
        }
    };

    private EditText nameEdit;
    private EditText descriptionEdit;
    private EditText priceEdit;
    private EditText countEdit;
    /**
     * Set only by fillForm and never cleared, so once the bean has a name the screen stays in edit
     * mode.
     */
    private boolean editMode = false;
    private RechargeDeviceListItemBean item;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_property_add);

        nameEdit = (EditText) findViewById(R.id.et_property_name);
        descriptionEdit = (EditText) findViewById(R.id.et_property_description);
        priceEdit = (EditText) findViewById(R.id.tv_price);
        countEdit = (EditText) findViewById(R.id.tv_count);
        okButton = (TextView) findViewById(R.id.tv_ok);
        backBar = (BackBarView) findViewById(R.id.back_bar);

        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        // The same bean both fills the form and carries the edited values into the request.
        item = getIntent().getParcelableExtra(EXTRA_ITEM_BEAN);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.tv_ok:
                    submit();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Filling on resume, not only in onCreate, rewrites the fields from the bean whenever the
        // screen returns to the foreground, replacing unsaved typing.
        fillForm();
    }

    private void fillForm() {
        if (item != null && !StringUtil.isBlank(item.getName())) {
            editMode = true;
            backBar.setTitle(R.string.game_recharge_property_edit_title);
            nameEdit.setText(item.getName());
            priceEdit.setText(String.valueOf(item.getAmount()));
            // The count field shows the bean's status value, and submit writes the parsed count
            // back into status.
            countEdit.setText(String.valueOf(item.getStatus()));
            if (!StringUtil.isBlank(item.getCode())) {
                descriptionEdit.setText(item.getCode());
            }
        }
    }

    /**
     * Blank checks run first, in the order name, price, count, and each stops with its own message
     * before any parsing.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String description = descriptionEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        if (StringUtil.isBlank(name)) {
            ToastUtil.showMessage(this, "条目标题不能为空");
            return;
        }
        // Blank input is checked here; text that is not a number is rejected below before the
        // bean is changed.
        if (StringUtil.isBlank(price)) {
            ToastUtil.showMessage(this, "价格不能为空");
            return;
        }
        if (StringUtil.isBlank(count)) {
            ToastUtil.showMessage(this, "数量不能为空");
            return;
        }

        double amount;
        int number;
        // Both values must parse before anything changes: "12.5" and "3" give amount 12.5 and
        // number 3, while a count of "3.0" or "abc" throws and leaves the bean untouched.
        try {
            amount = Double.valueOf(price);
            number = Integer.valueOf(count);
        } catch (NumberFormatException e) {
            ToastUtil.showMessage(this, "价格或数量格式不正确");
            return;
        }

        item.setName(nameEdit.getText().toString().trim());
        // A blank description is stored as an empty string, so the bean's previous code is always
        // replaced.
        String desc = StringUtil.isBlank(description) ? "" : description;
        item.setCode(desc);
        item.setAmount(amount);
        item.setStatus(number);
        // The mode fixed in fillForm picks the request, and both requests send the same updated
        // bean.
        if (editMode) {
            updateProperty();
        } else {
            addProperty();
        }
    }

    private void updateProperty() {
        showLoading("");

        UpdateComboItem updateComboItem = new UpdateComboItem(new ResponseCallback<BaseResponse>(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(successWhat);
            }

            // The error path only shows the message and leaves the form open, with the bean
            // already holding the new values, so another tap sends them again.
            @Override
            public void onError(int code, String message) {
                ToastUtil.showMessage(RechargePackagePropertyAddActivity.this, message);
            }
        }, item);

        HttpTaskManager.getInstance().submitTask(updateComboItem);
    }

    private void addProperty() {
        showLoading("");

        AddRechargeItem addRechargeItem = new AddRechargeItem(new ResponseCallback<BaseResponse>(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(successWhat);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showMessage(RechargePackagePropertyAddActivity.this, message);
            }
        }, item);

        HttpTaskManager.getInstance().submitTask(addRechargeItem);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }
}
