/*
 * Scans a code with the zxing capture activity and acts on what the server reports it to be.
 * scanCode launches the capture from either an activity or a fragment, and the owner must forward
 * onActivityResult to onScanResult. onScanResult sends the code with the user's level as a
 * RichScanTask, and the reply is posted to a Handler that opens the machine screen, shows the
 * exchange dialog or shows a toast. release must be called when the owner goes away; it clears the
 * references that the handler and error callback check.
 */
package com.mireno.game.merchant.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.BaseMerchantFragment;
import com.mireno.game.merchant.exchange.ExchangePresentDialog;
import com.mireno.game.merchant.machine.ScanMachineActivity;
import com.karics.library.zxing.android.CaptureActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.Logger;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import merchant.model.RichScanResult;
import merchant.request.RichScanTask;
import app.model.BaseResponse;

public class ShopScanner {
    public static final int MSG_RESULT = 1;

    /**
     * Exactly one of activity and fragment is set, depending on the constructor; scanCode,
     * showLoading and getCallback choose between them by testing activity for null.
     */
    private BaseMerchantActivity activity;
    private BaseMerchantFragment fragment;
    private Context context;

    private ExchangePresentDialog exchangeDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The context check drops results that arrive after release.
            if (msg.what == MSG_RESULT && context != null) {
                RichScanResult result = (RichScanResult) msg.obj;

                // Type 1 opens the machine screen only when the user's isEditable is false and
                // otherwise shows a no-permission toast; type 0 shows the exchange for the scanned
                // code; any other type gets a toast.
                if (result.getScanType() == 1) {
                    if (!AppState.getCurrentUser().isEditable()) {
                        openMachine(result.getScanId());
                    } else {
                        ToastUtil.showTextToast(
                                context,
                                context.getString(R.string.scan_no_permission)
                        );
                    }
                } else if (result.getScanType() == 0) {
                    showExchangeSuccess(result.getScanCode());
                } else {
                    ToastUtil.showTextToast(
                            context,
                            context.getString(R.string.scan_no_exist_type)
                    );
                }
            }
        }
    };

    public ShopScanner(BaseMerchantActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public ShopScanner(BaseMerchantFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void scanCode() {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (activity == null) {
            // The same request code is checked in onScanResult, so results of other requests are
            // ignored.
            fragment.startActivityForResult(intent, 10086);
        } else {
            activity.startActivityForResult(intent, 10086);
        }
    }

    public void onScanResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, other request codes and missing data return without a request.
        if (requestCode != 10086 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // The capture activity returns the text under the codedContent extra; an empty text ends
        // here before any loading is shown.
        String scanCode = data.getStringExtra("codedContent");

        Logger.log("scan", "scan result : " + scanCode);
        if (StringUtil.isEmpty(scanCode)) {
            return;
        }

        showLoading();

        RichScanTask task = new RichScanTask(new ResponseCallback(context, getCallback()) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handleResult((RichScanResult) baseResponse);
            }

            public void handleResult(RichScanResult result) {
                ShopScanner.this.handler.sendMessage(ShopScanner.this.handler.obtainMessage(MSG_RESULT, result));
            }

            @Override
            public void onError(int errCode, String errDesp) {
                if (ShopScanner.this.context != null) {
                    ToastUtil.showTextToast(ShopScanner.this.context, errDesp);
                }
            }
        }, AppState.getCurrentUser().getLevel(), scanCode);

        HttpTaskManager.getInstance().submitTask(task);
    }

    private void showExchangeSuccess(String code) {
        ToastUtil.showToast(context, R.string.game_scan_exchange_success);
        // One dialog is reused across scans; it loads the new code each time and is shown only if
        // not already visible.
        if (exchangeDialog == null) {
            exchangeDialog = new ExchangePresentDialog(context);
        }
        exchangeDialog.loadExchange(code);
        if (!exchangeDialog.isShowing()) {
            exchangeDialog.show();
        }
    }

    private void openMachine(int machineId) {
        Intent intent = new Intent(context, ScanMachineActivity.class);
        intent.putExtra("extra.device.id", machineId);
        context.startActivity(intent);
    }

    private void showLoading() {
        if (activity != null) {
            activity.showLoading("");
        } else {
            fragment.showLoading("");
        }
    }

    private LoadingHelper getCallback() {
        if (activity != null) {
            // The loading helper handed to ResponseCallback is the owner's, the same one
            // showLoading used.
            return activity.loadingDialog;
        } else {
            return fragment.getLoadingDialog();
        }
    }

    public void release() {
        if (exchangeDialog != null) {
            exchangeDialog.dismiss();
            exchangeDialog = null;
        }

        // Removing pending results and clearing context stops the handler and error callback from
        // acting on a finished screen.
        handler.removeMessages(MSG_RESULT);
        activity = null;
        fragment = null;
        context = null;
    }
}
