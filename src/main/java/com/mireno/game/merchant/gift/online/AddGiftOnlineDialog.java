/*
 * Collects a whole number from the user and sends it as an add or an update request for an online
 * gift, depending on whether setCurrentValue was given a value of 0 or more. The keyboard's Go
 * action and the confirm button both lead to submit, which checks the text through
 * AppUtils.parseIntInput before building a request. A successful response, or an unchanged value,
 * posts message 1 to the handler, which shows a success toast and dismisses. Callers set shopId,
 * and for editing currentValue, before show; dismiss hides the keyboard and empties the input.
 */
package com.mireno.game.merchant.gift.online;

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

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.mireno.game.merchant.base.ParseResult;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.gift.request.AddOnLineGiftRequest;
import app.gift.request.UpdateOnLineGiftRequest;
import app.model.BaseResponse;

public class AddGiftOnlineDialog extends BaseMerchantDialog {

    private EditText input;
    private Button cancelButton;
    private Button sureButton;
    private final int minValue = 1;
    /**
     * -1 selects add mode; any value of 0 or more selects update mode in submit. dismiss does not
     * reset it, so a reused instance keeps the last mode.
     */
    private int currentValue = -1;
    /**
     * Sent with both request types; stays 0 until setShopId is called.
     */
    private int shopId;

    public AddGiftOnlineDialog(@NonNull Context context) {
        super(context, R.style.FireDialog_Outside);
        setContentView(R.layout.dialog_gift_online_add);

        input = (EditText) findViewById(R.id.input);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        sureButton = (Button) findViewById(R.id.btn_sure);

        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        input.setOnEditorActionListener(editorActionListener);

        // The keyboard is opened only once the window is showing, with input as its target.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ToastUtil.showKeyboard(getContext(), input);
            }
        });
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Go action submits; returning true consumes it, and every other action
            // returns false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submit();
                return true;
            }
            return false;
        }
    };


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
                default:
                    break;
            }
        }
    };

    private void submit() {
        ParseResult result = AppUtils.parseIntInput(input.getText().toString());

        // status 2: not a valid number, status 1: empty input
        if (result.status == 2) {
            ToastUtil.showToast(getContext(), R.string.game_gift_online_add_dialog_format);
            return;
        }
        if (result.status == 1) {
            ToastUtil.showToast(getContext(), R.string.game_gift_online_add_dialog_empty);
            return;
        }
        // Example: with currentValue 5, typing 5 skips the network and goes straight to the
        // success path, while typing 7 sends an update with 7.
        if(currentValue>=0){
            if (result.value != currentValue) {
                //代表需要更新操作。
                clearTitle();
                UpdateOnLineGiftRequest updateOnLineGiftRequest = new UpdateOnLineGiftRequest(
                        new ResponseCallback<BaseResponse>(getContext(), getMerchantHeader()) {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                handler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // On failure the server message is shown and the dialog stays
                                // open, so the value can be corrected and sent again.
                                ToastUtil.showMessage(AddGiftOnlineDialog.this.getContext(), errorMsg);
                            }
                        }, shopId, result.value);
                HttpTaskManager.getInstance().submitTask(updateOnLineGiftRequest);
            } else {
                handler.sendEmptyMessage(1);
            }
        }else {
            //代表需要添加操作
            clearTitle();
            AddOnLineGiftRequest addOnLineGiftRequest = new AddOnLineGiftRequest(
                    new ResponseCallback<BaseResponse>(getContext(), getMerchantHeader()) {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtil.showMessage(AddGiftOnlineDialog.this.getContext(), errorMsg);
                        }
                    }, AppState.getCurrentUser().getLevel(), shopId, result.value);
            HttpTaskManager.getInstance().submitTask(addOnLineGiftRequest);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that created the dialog, so the toast
     * and dismiss run there rather than inside the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showToast(getContext(), R.string.game_recharge_edit_base_success);
                dismiss();
            }
        }
    };

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * The old value is prefilled and selected, so typing replaces it instead of appending to it.
     */
    public void setCurrentValue(int value) {
        currentValue = value;
        input.setText(String.valueOf(currentValue));
        input.selectAll();
    }

    @Override
    public void dismiss() {
        // The text is emptied so the next show starts blank unless setCurrentValue is called
        // again; shopId and currentValue are kept.
        ToastUtil.hideKeyboard(getContext(), (View) input);
        input.setText("");
        super.dismiss();
    }
}
