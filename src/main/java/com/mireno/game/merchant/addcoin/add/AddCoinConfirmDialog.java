/*
 * Shows a confirmation dialog for a pending coin addition and, once confirmed, sends it to the
 * server as an AddUserCoinsRequest through HttpTaskManager. bindRecord must run first: it stores
 * the record and fills the nickname, ID, avatar and count views, and the confirm button does
 * nothing while no record is bound. The submitting flag blocks repeat submissions until a callback
 * arrives. Success goes through resultHandler to show a toast, set succeeded and dismiss; an error
 * clears the flag and shows the server message while the dialog stays open. The owner reads
 * isSucceeded from its dismiss listener.
 */
package com.mireno.game.merchant.addcoin.add;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addcoin.AddRecord;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import image.ImageLoader;
import app.coin.request.AddUserCoinsRequest;
import app.model.BaseResponse;

public class AddCoinConfirmDialog extends BaseMerchantDialog {
    private TextView nickNameView;
    private TextView userIdView;
    private TextView numView;
    private MagicMirrorView avatarView;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Record last passed to bindRecord; its user ID and coin count become the request arguments
     * when confirm is pressed.
     */
    private AddRecord record;
    private final int mode = 1;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only by a successful response and never cleared, so once true it stays true for this
     * dialog instance, including when it is reused for a later record.
     */
    private boolean succeeded = false;
    /**
     * Written from the response callbacks as well as from the click path, hence volatile. It is
     * true from the moment a request is sent until the success message is handled or onError runs.
     */
    private volatile boolean submitting = false;

    public AddCoinConfirmDialog(@NonNull Context context) {
        super(context, R.style.FireDialog_Outside);
        setContentView(R.layout.dialog_add_record_confirm);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        userIdView = (TextView) findViewById(R.id.user_id);
        numView = (TextView) findViewById(R.id.num);
        avatarView = (MagicMirrorView) findViewById(R.id.avator);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Releases the avatar view after the dialog closes; the owning activity reuses this instance,
     * and bindRecord loads the avatar again on every bind.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        avatarView.release();
    }

    public void bindRecord(AddRecord record) {
        if (record == null) {
            return;
        }
        this.record = record;
        if (!TextUtils.isEmpty(record.getNickName())) {
            nickNameView.setText(record.getNickName());
        } else {
            nickNameView.setText(getContext().getString(R.string.game_no_data));
        }
        // Only a positive user ID is shown as a number; zero or a negative ID fills the same ID
        // template with the no-data text.
        if (record.getUserId() > 0) {
            userIdView.setText(getContext().getString(R.string.game_add_confirm_item_id,
                    String.valueOf(record.getUserId())));
        } else {
            userIdView.setText(getContext()
                    .getString(R.string.game_add_confirm_item_id,
                            getContext().getString(R.string.game_no_data)));
        }
        AppUtils.loadImage(record.getRemark(), avatarView, imageLoader);
        if (record.getCoinNum() > 0) {
            String content = getContext().getString(R.string.game_add_confirm_value_num, record.getCoinNum());
            SpannableString spannableString = new SpannableString(content);
            // Enlarges only the final character of the formatted text to 18 dip: for a 5-character
            // string the span covers index 4 up to 5.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                    content.length() - 1,
                    content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            numView.setText(spannableString);
        } else {
            numView.setText(getContext().getString(R.string.game_no_data));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    // Confirming before any record is bound is ignored rather than sending a
                    // request with no data.
                    if (record == null) {
                        break;
                    }
                    submitRecord();
                    break;
            }
        }
    };

    /**
     * Handler bound to the looper of the thread that built the dialog; onSuccess posts message 1
     * here so the toast, the flag updates and dismiss run on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showToast(getContext(), R.string.game_add_add_success);
                succeeded = true;
                submitting = false;
                dismiss();
            }
        }
    };

    private void submitRecord() {
        // A second tap while a request is in flight returns here, so at most one request per
        // confirmation is pending.
        if (submitting) {
            return;
        }
        submitting = true;
        clearTitle();
        AddUserCoinsRequest request = new AddUserCoinsRequest(
                new ResponseCallback(getContext(), getMerchantHeader()) {

                    @Override
                    public void onSuccess(BaseResponse result) {
                        resultHandler.sendEmptyMessage(1);
                    }

                    // On failure the dialog stays open with the flag cleared, so confirm can be
                    // pressed again to retry.
                    @Override
                    public void onError(int code, String message) {
                        submitting = false;
                        ToastUtil.showMessage(AddCoinConfirmDialog.this.getContext(), message);
                    }

                }, record.getUserId(), record.getCoinNum());
        HttpTaskManager.getInstance().submitTask(request);
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
