/*
 * Edits an existing salesperson passed in as a Parcelable SalesPersonItem. onCreate reads the
 * item, wires the buttons and input watchers, then fills the name and phone fields from it.
 * saveChanges writes the field text back into that same item and sends it in an EditCashierTask.
 * On success the callback posts MSG_SAVE_SUCCESS carrying the success text; the handler shows it
 * as a toast and leaves the screen.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.merchant.cooperator.EditCashierTask;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class SalesPersonEditActivity extends BaseMerchantActivity {

    /**
     * Intent extra key holding the SalesPersonItem; start writes it and onCreate reads it with
     * getParcelableExtra.
     */
    public static final String EXTRA_ITEM = "item.salesperson";
    private BackBarView backBar;

    private EditText nameEditText;

    private EditText phoneEditText;

    private EditText unusedEditText;

    private TextView okButton;

    private SalesPersonItem salesPerson;

    private static final int MSG_SAVE_SUCCESS = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_SAVE_SUCCESS:
                    // The message object is the success string, already resolved in the success
                    // callback.
                    String msgObj = (String) msg.obj;
                    ToastUtil.showToast(SalesPersonEditActivity.this, msgObj);
                    onBackPressed();
                    break;
                default:
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_ok:
                    saveChanges();
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context, SalesPersonItem item) {
        Intent intent = new Intent(context, SalesPersonEditActivity.class);
        intent.putExtra(EXTRA_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_edit);
        // Read before fillForm, which needs it. A missing extra leaves salesPerson null and the
        // form empty.
        salesPerson = getIntent().getParcelableExtra(EXTRA_ITEM);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameEditText = (EditText) findViewById(R.id.et_user_name_text);
        phoneEditText = (EditText) findViewById(R.id.et_user_iphone_text);
        okButton = (TextView) findViewById(R.id.btn_ok);
        // initListeners runs before fillForm, so the watchers are already attached when setText
        // puts the stored name and phone into the fields.
        initListeners();
        fillForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    private void fillForm() {
        if (salesPerson == null) {
            return;
        }
        nameEditText.setText(salesPerson.getName());
        phoneEditText.setText(salesPerson.getPhone());
    }

    private void initListeners() {
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        PatternTextWatcher nameFilter = new PatternTextWatcher(nameEditText, null, 0, true, null);
        // Same settings as the add screen: the name watcher gets no pattern and 0, the phone
        // watcher a digits-only pattern and 11.
        PatternTextWatcher phoneFilter = new PatternTextWatcher(phoneEditText, "^\\d*", 11, true, null);
        nameEditText.addTextChangedListener(nameFilter);
        phoneEditText.addTextChangedListener(phoneFilter);
    }

    private void saveChanges() {
        String userName = nameEditText.getText().toString();
        String phoneNum = phoneEditText.getText().toString();
        // The item from the intent is changed in place, and that same object is what
        // EditCashierTask sends. The fields go out as typed, with no validation here.
        salesPerson.setPhone(phoneNum);
        salesPerson.setName(userName);
        showLoading("");
        ResponseCallback callback = new ResponseCallback<BaseResponse>(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The string is looked up here and passed as msg.obj, so the handler only casts it
                // and shows it.
                handler.sendMessage(handler.obtainMessage(MSG_SAVE_SUCCESS, SalesPersonEditActivity.this.getBaseContext().getString(R.string.game_salesperson_seccess)));
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(SalesPersonEditActivity.this, s);
            }
        };
        EditCashierTask task = new EditCashierTask(callback, salesPerson);
        HttpTaskManager.getInstance().submitTask(task);
    }

}
