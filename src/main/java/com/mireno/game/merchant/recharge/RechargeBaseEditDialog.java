/*
 * Shows a dialog for editing a single float base value. setBaseValue prefills the field, then the
 * confirm button or the keyboard's Go action runs submit, which checks the text and sends it with
 * SaveRechargeConfig through the shared HttpTaskManager. A successful response posts a message to
 * the dialog's handler, which shows a success toast and dismisses. An error only shows the
 * returned message and leaves the dialog open. Every dismissal, from cancel or from success,
 * passes through the dismiss override, so the soft keyboard is hidden first.
 */
package com.mireno.game.merchant.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import recharge.SaveRechargeConfig;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.mireno.game.merchant.base.FloatParseResult;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class RechargeBaseEditDialog extends BaseMerchantDialog {

    private EditText inputEdit;
    private Button cancelButton;
    private Button sureButton;
    private float baseValue;
    /**
     * Message code shared by the response callback and the handler; the handler ignores any other
     * what value.
     */
    private final int successWhat = 1;
    /**
     * A no-argument Handler uses the looper of the thread that constructs the dialog, so the toast
     * and dismiss run there whichever thread delivers onSuccess.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == successWhat) {
                ToastUtil.showToast(getContext(), R.string.game_recharge_edit_base_success);
                dismiss();
            }
        }
    };

    public RechargeBaseEditDialog(@NonNull Context context) {
        super(context, R.style.FireDialog_Outside);

        setContentView(R.layout.dialog_recharge_base);
        inputEdit = (EditText) findViewById(R.id.input);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);

        sureButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        inputEdit.setOnEditorActionListener(editorActionListener);

        // Runs on every show, so reopening the same dialog brings the keyboard back for the field.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ToastUtil.showSoftInput(getContext(), inputEdit);
            }
        });
    }

    /**
     * Stores the value and writes its formatted text into the field; selecting all lets the first
     * keystroke replace the old number instead of appending to it.
     */
    public void setBaseValue(float value) {
        baseValue = value;
        inputEdit.setText(StringUtil.formatFloat(value));
        inputEdit.selectAll();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_sure:
                    submit();
                    break;
            }
        }
    };

    /**
     * Checks run in order: parse status 2, then status 1, then the minimum, each stopping with its
     * own toast, so the value is only compared when neither status applies. A value of 0.1 stops
     * at the minimum check, while 0.2 passes and is sent.
     */
    private void submit() {
        FloatParseResult parseResult = AppUtils.parseFloatInput(inputEdit.getText().toString().trim());
        if (parseResult.status == 2) {
            ToastUtil.showToast(getContext(), R.string.game_recharge_base_format);
            return;
        }
        if (parseResult.status == 1) {
            ToastUtil.showToast(getContext(), R.string.game_recharge_base_empty);
            return;
        }
        if (parseResult.value < 0.2) {
            ToastUtil.showToast(getContext(), R.string.game_recharge_base_small);
            return;
        }
        // baseValue takes the new number before the request is answered, so getBaseValue returns
        // it from this point whether the save later succeeds or reports an error.
        baseValue = parseResult.value;
        clearTitle();
        SaveRechargeConfig saveRechargeConfig = new SaveRechargeConfig(new ResponseCallback(getContext(), getMerchantHeader()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(successWhat);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showMessage(RechargeBaseEditDialog.this.getContext(), message);
            }
        }, parseResult.value);
        HttpTaskManager.getInstance().submitTask(saveRechargeConfig);
    }

    public float getBaseValue() {
        return baseValue;
    }

    @Override
    public void dismiss() {
        // Cancel, success and any other dismissal all come through here, so the keyboard is hidden
        // on each path before the dialog closes.
        ToastUtil.hideSoftInput(getContext(), inputEdit);
        super.dismiss();
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Go action submits and returns true to consume the event; other actions
            // return false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submit();
                return true;
            }
            return false;
        }
    };
}
