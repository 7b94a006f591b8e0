/*
 * Shows the chosen user's name, id, avatar and coin amount for a final check, then sends the add
 * request on confirm. bindRecord fills the views and keeps the record. The confirm button sends
 * AddUserCouponsRequest, and the submitting flag allows only one request at a time. On success the
 * callback posts successCode to a Handler, which shows a toast, sets submitted and dismisses; the
 * owning screen then reads isSubmitted in its dismiss listener. On error the flag is reset so the
 * merchant can retry.
 */
package com.mireno.game.merchant.addTicket.add;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.TicketRecord;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantDialog;
import com.kingja.magicmirror.MagicMirrorView;
import com.cyneno.common.ToastUtil;
import com.cyneno.HttpTaskManager;

import callback.ResponseCallback;
import image.ImageLoader;
import app.coupon.request.AddUserCouponsRequest;
import app.model.BaseResponse;

/**
 * 确认充币数量窗口
 */
public class AddTicketConfirmDialog extends BaseMerchantDialog {

	// 充币对象
	private TicketRecord ticketRecord;
	// 图片显示
	private ImageLoader imageLoader;

	// 昵称显示
	private TextView nickNameView;
	// 用户id显示
	private TextView userIdView;
	// 充币数量
	private TextView numView;
	// 头像
	private MagicMirrorView avatarView;
	// 取消按钮
	private Button cancelButton;
	// 确认按钮
	private Button confirmButton;
	// 消息处理器
	private Handler handler;
	// 成功码
	private final int successCode = 1;
	// 提交成功时为true
	private boolean submitted = false;
	// 请求进行中时为true
	private volatile boolean submitting = false;

	/**
	 * 构造方法
	 */
	public AddTicketConfirmDialog(@NonNull Context context) {
		super(context, R.style.FireDialog_Outside);
		imageLoader = ImageLoader.getInstance();
		// Created without a Looper argument, so the success message is handled on the thread that
		// built the dialog and not in the network callback.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == successCode) {
					ToastUtil.showToast(getContext(), R.string.game_add_add_success);
					// submitted is set before dismiss so that the owner's dismiss listener sees
					// true when it calls isSubmitted.
					submitted = true;
					submitting = false;
					dismiss();
				}
			}
		};
		setContentView(R.layout.dialog_add_ticket_confirm);

		nickNameView = (TextView) findViewById(R.id.nick_name);
		userIdView = (TextView) findViewById(R.id.user_id);
		numView = (TextView) findViewById(R.id.num);
		avatarView = (MagicMirrorView) findViewById(R.id.avator);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);

		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The avatar is released on every dismiss, whether cancel or success. bindRecord loads it
		// into the view again on the next show.
		avatarView.release();
	}

	/**
	 * 绑定充币对象
	 */
	public void bindRecord(TicketRecord ticketRecord) {
		if (ticketRecord == null) {
			return;
		}
		// The record is held by reference, so the request sends whatever values the owner's record
		// has when confirm is pressed.
		this.ticketRecord = ticketRecord;
		// 用户昵称
		if (!TextUtils.isEmpty(ticketRecord.getUserName())) {
			nickNameView.setText(ticketRecord.getUserName());
		} else {
			nickNameView.setText(getContext().getString(R.string.game_no_data));
		}
		// 用户ID
		if (ticketRecord.getUserId() > 0) {
			// The id is appended to an empty string so it fills the format slot as text, the same
			// slot the no-data string uses below. Ids of 0 or less show no-data.
			userIdView.setText(getContext().getString(R.string.game_add_confirm_item_id, ticketRecord.getUserId() + ""));
		} else {
			userIdView.setText(getContext().getString(R.string.game_add_confirm_item_id,
					getContext().getString(R.string.game_no_data)));
		}
		// 头像
		AppUtils.loadImage(ticketRecord.getAvatar(), avatarView, imageLoader);
		// 币数
		if (ticketRecord.getCoinNum() > 0) {
			SpannableString string = new SpannableString(getContext().getString(R.string.game_ticket_dialog_add_num_unit,
					ticketRecord.getCoinNum()));
			// Only the last character gets the 18 dp size; for a 5-character string the span
			// covers index 4 to 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps the size from spreading to text
			// inserted at either edge.
			string.setSpan(new AbsoluteSizeSpan(18, true), string.length() - 1, string.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			numView.setText(string);
		} else {
			numView.setText(getContext().getString(R.string.game_no_data));
		}
	}

	/**
	 * 按钮点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_confirm:
				// Checking and setting the flag stops repeated taps from sending a second request
				// while one is pending. A null record means bindRecord has never received one.
				if (ticketRecord != null && !submitting) {
					submitting = true;
					submitTicket();
				}
				break;
			}
		}
	};

	/**
	 * 提交数据
	 */
	private void submitTicket() {
		clearTitle();
		AddUserCouponsRequest request = new AddUserCouponsRequest(new ResponseCallback(getContext(),
				getMerchantHeader()) {

			@Override
			public void onSuccess(BaseResponse data) {
				// No views are touched here. The Handler runs the toast and dismiss on its own
				// thread.
				handler.sendEmptyMessage(successCode);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				// Reset directly from the callback. The field is volatile so the click handler
				// sees the change. submitted stays false, so the owner keeps its screen open.
				submitting = false;
				ToastUtil.showToast(AddTicketConfirmDialog.this.getContext(), errorMsg);
			}
		}, ticketRecord.getUserId(), ticketRecord.getCoinNum());
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * 是否提交了
	 */
	public boolean isSubmitted() {
		return submitted;
	}
}
