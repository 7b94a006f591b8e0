/*
 * Shows one coin record fetched by id and lets the user return its coins. The id comes from the
 * intent; each onResume submits a CoinsInfoTask whose callback posts the result to the handler,
 * which stores it in record and fills the detail rows. The return button submits a ReturnCoinsTask
 * for the same id. On success the record's status is set to 3 locally and the handler rebinds the
 * rows and shows a toast, without fetching the record again.
 */
package com.mireno.game.merchant.coin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.MerchantDetailItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.coin.model.CoinsInfoResult;
import app.coin.task.CoinsInfoTask;
import app.coin.task.ReturnCoinsTask;

import callback.ResponseCallback;
import app.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoinDetailActivity extends BaseMerchantActivity {

    /**
     * Intent extra carrying the record id as an int; CoinActivity fills it from
     * CoinRecord.getId().
     */
    public static final String EXTRA_RECORD_ID = "extra.record.id";

    private MerchantDetailItem timeItem;
    private MerchantDetailItem userIdItem;
    private MerchantDetailItem nameItem;
    private MerchantDetailItem noItem;
    private MerchantDetailItem modelItem;
    private MerchantDetailItem coinItem;
    private MerchantDetailItem statusItem;

    private Button returnButton;

    private CoinRecord record;

    private SimpleDateFormat dateFormat;

    private BackBarView backBar;

    /**
     * Handler message codes: a fetched record to bind, and a finished coin return.
     */
    private final int MSG_LOAD_RECORD = 1;
    private final int MSG_RETURN_DONE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);

        // 0 is both the default for a missing extra and a rejected id, so either case shows a
        // toast and closes the screen before any view is set up.
        recordId = getIntent().getIntExtra(EXTRA_RECORD_ID, 0);
        if (recordId == 0) {
            ToastUtil.showToast(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            return;
        }

        backBar = (BackBarView) findViewById(R.id.back_bar);

        timeItem = (MerchantDetailItem) findViewById(R.id.coin_time);
        userIdItem = (MerchantDetailItem) findViewById(R.id.coin_user_id);
        nameItem = (MerchantDetailItem) findViewById(R.id.coin_name);
        noItem = (MerchantDetailItem) findViewById(R.id.coin_no);
        modelItem = (MerchantDetailItem) findViewById(R.id.coin_model);
        coinItem = (MerchantDetailItem) findViewById(R.id.coin_coin);
        statusItem = (MerchantDetailItem) findViewById(R.id.coin_status);

        returnButton = (Button) findViewById(R.id.btn_return);

        backBar.setBackClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);

        // Timestamps are shown as year-month-day with 24-hour time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate loads the record again each time the screen comes
        // back to the foreground.
        loadRecord();
    }

    private void loadRecord() {
        showLoading("");

        CoinsInfoTask task = new CoinsInfoTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleInfo((CoinsInfoResult) response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(getApplicationContext(), errorMsg);
            }

            public void handleInfo(CoinsInfoResult response) {
                // The result goes through the handler so that record and the views are updated on
                // the handler's thread, the main thread on which the activity created it.
                handler.sendMessage(handler.obtainMessage(MSG_LOAD_RECORD, response.getInfo()));
            }
        }, recordId);

        HttpTaskManager.getInstance().submitTask(task);
    }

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
                case R.id.back_btn: {
                    onBackPressed();
                }
                break;

                case R.id.btn_return: {
                    // The loading indicator is shown before the request, and the same
                    // loadingDialog is handed to the callback.
                    showLoading("");

                    ReturnCoinsTask task = new ReturnCoinsTask(new ResponseCallback(CoinDetailActivity.this, loadingDialog) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            onReturnSuccess();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            ToastUtil.showMessage(CoinDetailActivity.this, errorMsg);
                        }
                    }, recordId);

                    HttpTaskManager.getInstance().submitTask(task);
                }
                break;
            }
        }
    };

    private void onReturnSuccess() {
        // Status 3 is the returned state in bindRecord, so the rebind hides the return button
        // without another fetch.
        record.setStatus(3);
        handler.sendEmptyMessage(MSG_RETURN_DONE);
    }

    private void bindRecord() {
        // Date(long) treats the timestamp as milliseconds since the epoch.
        timeItem.setValue(dateFormat.format(new Date(record.getTimestamp())));
        userIdItem.setValue(String.valueOf(record.getType()));
        nameItem.setValue(record.getName());
        noItem.setValue(record.getRemark());
        modelItem.setValue(record.getNote());
        coinItem.setValue(String.valueOf(record.getCoins()));

        // Only status 2 shows the return button; 3 and 0 have their own labels, and any other
        // value falls back to the normal label, these three sharing one color resource.
        if (record.getStatus() == 2) {
            statusItem.setValue(getString(R.string.game_coin_columns_status_block));
            statusItem.setValueColor(getResources().getColor(R.color.game_fc577a));
            returnButton.setVisibility(View.VISIBLE);
        } else if (record.getStatus() == 3) {
            statusItem.setValue(getString(R.string.game_coin_columns_status_returned));
            statusItem.setValueColor(getResources().getColor(R.color.game_6f767e));
            returnButton.setVisibility(View.GONE);
        } else if (record.getStatus() == 0) {
            statusItem.setValue(getString(R.string.game_coin_columns_status_ing));
            statusItem.setValueColor(getResources().getColor(R.color.game_6f767e));
            returnButton.setVisibility(View.GONE);
        } else {
            statusItem.setValue(getString(R.string.game_coin_columns_status_normal));
            statusItem.setValueColor(getResources().getColor(R.color.game_6f767e));
            returnButton.setVisibility(View.GONE);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_RECORD: {
                    // A null record in the response is ignored, and the rows keep what they
                    // showed.
                    if (msg.obj == null) {
                        return;
                    }

                    record = (CoinRecord) msg.obj;
                    bindRecord();
                }
                break;

                case MSG_RETURN_DONE: {
                    // Rebinds the record already held, whose status onReturnSuccess changed.
                    bindRecord();
                    ToastUtil.showToast(getApplicationContext(), R.string.game_coin_detail_return_success);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Set once in onCreate from the intent and used by both tasks.
     */
    private int recordId = 0;
}
