/*
 * Screen for editing the remark of one sales partner. start() packs the item into the intent,
 * onCreate reads it back, and fillData copies the name, phone and remark into the views. Tapping
 * OK writes the new remark onto the item and sends it to the server through EditCooperatorTask.
 * The success callback posts a message to handler, which shows the success text and leaves the
 * screen through onBackPressed. Name and phone are only displayed; the remark is the only value
 * written back to the item.
 */
package com.mireno.game.merchant.salesperson.partner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.salesperson.PatternTextWatcher;
import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.merchant.cooperator.EditCooperatorTask;
import app.model.BaseResponse;

public class SalesPartnerEditActivity extends BaseMerchantActivity {
    /**
     * Intent key shared by start() and onCreate for the parcelable item.
     */
    public static final String EXTRA_SALESPERSON = "item.salesperson";
    /**
     * The what code the save callback uses to hand the success text to handler.
     */
    private static final int MSG_SAVE_SUCCESS = 1;
    private BackBarView backBar;

    private TextView nameText;

    private TextView phoneText;

    private EditText remarkEdit;
    private TextView remarkHint;
    private TextView okButton;
    // 数据信息
    private SalesPartnerItem item;

    public static void start(Context context, SalesPersonItem item) {
        Intent intent = new Intent(context, SalesPartnerEditActivity.class);
        intent.putExtra(EXTRA_SALESPERSON, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_partner_edit);
        item = (SalesPartnerItem) getIntent().getParcelableExtra(EXTRA_SALESPERSON);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameText = (TextView) findViewById(R.id.et_user_name_text);
        phoneText = (TextView) findViewById(R.id.et_user_phone_text);
        remarkEdit = (EditText) findViewById(R.id.et_user_remark_text);
        remarkHint = (TextView) findViewById(R.id.tv_user_remark_hint);
        okButton = (TextView) findViewById(R.id.btn_ok);
        setupListeners();
        fillData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // With no item there is nothing to show, and the views keep their layout defaults.
        if (item == null) {
            return;
        }
        nameText.setText(item.getName());
        phoneText.setText(item.getPhone());
        ToastUtil.setEditText(item.getRemark(), remarkEdit);
    }

    private void setupListeners() {
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        PatternTextWatcher watcher = new PatternTextWatcher(remarkEdit, "", 100, true, null);
        // The inner watcher passed to PatternTextWatcher only does work in onTextChanged, where it
        // toggles the remark hint.
        watcher.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, so clearing the field shows the hint again and typing
                // one character hides it.
                if (TextUtils.isEmpty(s)) {
                    remarkHint.setVisibility(View.VISIBLE);
                } else {
                    remarkHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        remarkEdit.addTextChangedListener(watcher);
    }

    /**
     * 保存数据
     */
    private void save() {
        // The remark is stored on item before the request is built, so the task, which receives
        // item, carries the new value.
        final String remark = remarkEdit.getText().toString();
        item.setRemark(remark);
        showLoading("");
        EditCooperatorTask editTask = new EditCooperatorTask(new ResponseCallback<BaseResponse>(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse data) {
                // The success text is resolved here and carried as msg.obj; handleMessage casts it
                // back to String, so both ends must agree on that type.
                handler.sendMessage(handler.obtainMessage(MSG_SAVE_SUCCESS, getBaseContext().getString(R.string.game_salesperson_seccess)));
            }

            @Override
            public void onError(int code, String ex) {
                // On failure the screen stays open and the typed remark is kept in the field, so
                // the user can save again.
                ToastUtil.showToast(SalesPartnerEditActivity.this, ex);
            }
        }, item);
        HttpTaskManager.getInstance().submitTask(editTask);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // MSG_SAVE_SUCCESS is the only code handled; any other code is ignored.
            switch (msg.what) {
                case MSG_SAVE_SUCCESS:
                    String message = (String) msg.obj;
                    ToastUtil.showToast(SalesPartnerEditActivity.this, message);
                    // 返回UI
                    SalesPartnerEditActivity.this.onBackPressed();
                    break;
            }
        }
    };

    /**
     * 按钮点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back bar's listener is matched on R.id.back_btn, so the view that BackBarView
            // passes in must carry that id.
            switch (v.getId()) {
                case R.id.back_btn:
                    SalesPartnerEditActivity.this.onBackPressed();
                    break;
                case R.id.btn_ok:
                    save();
                    break;
            }
        }
    };
}
