/*
 * Confirmation dialog for a ticket deduction. bindTicket fills the name, id, avatar and amount
 * from a TicketRecord, and the confirm button sends a SubtractUserCouponsRequest through
 * HttpTaskManager with that record's user id and amount. Success is routed through a Handler that
 * shows a toast, sets confirmed and dismisses. An error clears submitting and shows the server
 * message. The submitting flag blocks repeat taps while a request is pending, and isConfirmed lets
 * the owner tell a completed submission from a cancel.
 */
package com.mireno.game.merchant.addTicket.sub;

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

import app.coupon.request.SubtractUserCouponsRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.TicketRecord;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import image.ImageLoader;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class AddTicketSubDialog extends BaseMerchantDialog {

    private TextView nickNameText;

    private TextView userIdText;

    private TextView numText;

    private Button cancelButton, confirmButton;

    private MagicMirrorView avatarView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private TicketRecord ticket;

    /**
     * Set to true only by a successful request; the owning activity reads it through isConfirmed
     * when the dialog is dismissed.
     */
    private boolean confirmed = false;
    /**
     * Guards against duplicate requests: set when a request starts and cleared on success or
     * error.
     */
    private volatile boolean submitting = false;

    /**
     * Created without a Looper argument, so it runs on the thread that built the dialog; message 1
     * is the success signal sent from onSuccess.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showToast(getContext(), R.string.game_add_sub_success);
                confirmed = true;
                submitting = false;
                dismiss();
            }
        }
    };

    public AddTicketSubDialog(@NonNull Context context) {
        super(context, R.style.FireDialog_Outside);

        setContentView(R.layout.dialog_add_ticket_sub_confirm);
        nickNameText = (TextView) findViewById(R.id.nick_name);
        userIdText = (TextView) findViewById(R.id.user_id);
        numText = (TextView) findViewById(R.id.num);
        avatarView = (MagicMirrorView) findViewById(R.id.avator);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    // Confirm does nothing until bindTicket has supplied a record.
                    if (ticket != null) {
                        submitTicket();
                    }
                    break;
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the avatar view on every dismissal, whether from cancel or after a successful
        // request.
        avatarView.release();
    }

    public void bindTicket(TicketRecord ticket) {
        // A null record is ignored and the previous binding stays in place.
        if (ticket == null) {
            return;
        }
        this.ticket = ticket;
        if (!TextUtils.isEmpty(ticket.getUserName())) {
            nickNameText.setText(ticket.getUserName());
        } else {
            nickNameText.setText(getContext().getString(R.string.game_no_data));
        }
        // Ids of 0 or below show the no-data text inside the same id format string.
        if (ticket.getUserId() > 0) {
            userIdText.setText(getContext().getString(R.string.game_add_confirm_item_id, String.valueOf(ticket.getUserId())));
        } else {
            userIdText.setText(getContext().getString(R.string.game_add_confirm_item_id, getContext().getString(R.string.game_no_data)));
        }

        AppUtils.loadImage(ticket.getAvatar(), avatarView, imageLoader);

        // Amounts of 0 or below show the no-data text instead of the formatted amount.
        if (ticket.getCoinNum() > 0) {
            SpannableString string = new SpannableString(getContext().getString(R.string.game_ticket_dialog_add_num_unit, ticket.getCoinNum()));
            // Only the last character gets an 18dip size: for a 10-character formatted string the
            // span covers index 9 to 10.
            string.setSpan(new AbsoluteSizeSpan(18, true), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            numText.setText(string);
        } else {
            numText.setText(getContext().getString(R.string.game_no_data));
        }
    }

    private final int mode = 1;

    private void submitTicket() {
        // Returns at once while a request is still in flight, so double taps send one request.
        if (submitting) {
            return;
        }
        submitting = true;
        clearTitle();

        SubtractUserCouponsRequest request = new SubtractUserCouponsRequest(new ResponseCallback(getContext(), getMerchantHeader()) {

            @Override
            public void onSuccess(BaseResponse response) {
                // Success is posted to the handler rather than changing dialog state directly in
                // this callback.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the flag lets the user tap confirm again; the dialog stays open on
                // error.
                submitting = false;
                ToastUtil.showToast(AddTicketSubDialog.this.getContext(), message);
            }
        }, ticket.getUserId(), ticket.getCoinNum());
        HttpTaskManager.getInstance().submitTask(request);
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
