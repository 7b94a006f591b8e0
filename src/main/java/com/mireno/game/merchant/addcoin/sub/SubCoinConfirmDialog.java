/*
 * Confirmation dialog for subtracting coins: bindRecord fills the nickname, ID, avatar and count
 * views from an AddRecord, and confirming sends a SubtractUserCoinsRequest with the record's user
 * ID and count through HttpTaskManager. The submitting flag allows one request at a time. Success
 * goes through resultHandler to show a toast, set succeeded and dismiss; an error clears the flag
 * and shows the server message while the dialog stays open.
 */
package com.mireno.game.merchant.addcoin.sub;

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
import app.coin.request.SubtractUserCoinsRequest;
import app.model.BaseResponse;

public class SubCoinConfirmDialog extends BaseMerchantDialog {
	private TextView nickNameView;
	private TextView userIdView;
	private TextView numView;
	private MagicMirrorView avatarView;
	private Button cancelButton;
	private Button confirmButton;
	private AddRecord record;
	private final int mode = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set only by a successful response and never cleared, so once true it stays true for this
	 * instance.
	 */
	private boolean succeeded = false;
	/**
	 * Volatile because both the click path and the response callbacks write it; true from sending
	 * until the outcome is handled.
	 */
	private volatile boolean submitting = false;

	public SubCoinConfirmDialog(@NonNull Context context) {
		super(context, R.style.FireDialog_Outside);
		setContentView(R.layout.dialog_add_record_sub_confirm);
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
	 * Releases the avatar view after closing; bindRecord loads the avatar again when the instance
	 * is reused.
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
		// Only a positive user ID is shown as a number; otherwise the ID template gets the no-data
		// text.
		if (record.getUserId() > 0) {
			userIdView.setText(getContext().getString(R.string.game_add_confirm_item_id,
					String.valueOf(record.getUserId())));
		} else {
			userIdView.setText(getContext().getString(R.string.game_add_confirm_item_id,
					getContext().getString(R.string.game_no_data)));
		}
		AppUtils.loadImage(record.getRemark(), avatarView, imageLoader);
		if (record.getCoinNum() > 0) {
			String content = getContext().getString(R.string.game_add_confirm_value_num, record.getCoinNum());
			SpannableString spannableString = new SpannableString(content);
			// Enlarges only the last character to 18 dip: for a 4-character string the span covers
			// index 3 up to 4.
			spannableString.setSpan(new AbsoluteSizeSpan(18, true), content.length() - 1, content.length(),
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
				// Confirming before any record is bound is ignored.
				if (record == null) {
					break;
				}
				submitRecord();
				break;
			}
		}
	};

	/**
	 * Bound to the building thread's looper; onSuccess posts message 1 so the toast, flags and
	 * dismiss run there.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastUtil.showToast(getContext(), R.string.game_add_sub_success);
				succeeded = true;
				submitting = false;
				dismiss();
			}
		}
	};

	private void submitRecord() {
		// A repeated tap while a request is pending returns here.
		if (submitting) {
			return;
		}
		submitting = true;
		clearTitle();
		SubtractUserCoinsRequest request = new SubtractUserCoinsRequest(new ResponseCallback(getContext(),
				getMerchantHeader()) {

			@Override
			public void onSuccess(BaseResponse result) {
				resultHandler.sendEmptyMessage(1);
			}

			// On failure the flag is cleared and the dialog stays open, so confirm can be pressed
			// again.
			@Override
			public void onError(int code, String message) {
				submitting = false;
				ToastUtil.showMessage(SubCoinConfirmDialog.this.getContext(), message);
			}

		}, record.getUserId(), record.getCoinNum());
		HttpTaskManager.getInstance().submitTask(request);
	}

	public boolean isSucceeded() {
		return succeeded;
	}
}
