/*
 * Pages online gifts of one effect state for the current user's level and lets the merchant change
 * a gift's value or switch its state. A successful list request stores the page and posts the
 * whole response to a handler, which writes the month and overall totals into the summary labels.
 * A successful state change posts a toast message and refreshes. Value edits go through one lazily
 * built dialog whose dismissal reloads the list, and clearItems tears down the labels, row holders
 * and dialog.
 */
package com.mireno.game.merchant.gift.online;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gift.model.OnlineGiftTotalsData;
import app.gift.request.OnLineGiftListRequest;
import app.gift.request.UpAndDownOnLineGiftRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.WeakNotifier;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.gift.GiftBean;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import com.cyneno.HttpTaskManager;

import image.ImageLoader;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class GiftOnlineAdapter extends PagedListAdapter<GiftOnlineBean> {

	// handler message codes
	private final int msgListLoaded = 1;
	private final int msgEditDone = 2;
	/**
	 * True for gifts in effect. It selects list state 1 instead of 0, and the row toggle then
	 * requests state 0.
	 */
	private boolean isEffect;
	private LayoutInflater inflater;
	private WeakNotifier<GiftOnlineEditHolder> holders;
	private ImageLoader imageOptions = ImageLoader.getInstance();
	private TextView monthView;
	private TextView totalView;
	/**
	 * Created on the first edit and kept, so repeated edits reuse one dialog and one dismiss
	 * listener.
	 */
	private AddGiftOnlineDialog couponDialog;

	public GiftOnlineAdapter(Context context, boolean isEffect) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.isEffect = isEffect;
		holders = new WeakNotifier<>();
		holders.setCallback(new WeakNotifier.Callback<GiftOnlineEditHolder>() {

			@Override
			public void onItem(GiftOnlineEditHolder holder) {
				if (holder != null) {
					holder.release();
				}
			}
		});
	}

	public void setSummaryViews(TextView monthAmount, TextView totalAmount) {
		this.monthView = monthAmount;
		this.totalView = totalAmount;
	}

	@Override
	public void loadPage(int pageNumber, int pageSize, final boolean refresh) {
		final int gaentryState = isEffect ? 1 : 0;
		OnLineGiftListRequest request = new OnLineGiftListRequest(new ResponseCallback(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handleTotals((OnlineGiftTotalsData) response);
			}

			public void handleTotals(OnlineGiftTotalsData data) {
				setData2(data.getGifts(), refresh, pageSize);
				// The response itself is sent as obj because the handler needs both totals, not
				// just a count.
				handler4.sendMessage(handler4.obtainMessage(msgListLoaded, data));
			}

			@Override
			public void onError(int statusCode, String message) {
				ToastUtil.showToast(getContext(), message);
			}
		}, AppState.getCurrentUser().getLevel(), gaentryState, pageNumber, pageSize);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * Created on the thread that builds the adapter, so label updates, toasts and refreshes
	 * requested from network callbacks run on that thread's Looper.
	 */
	private Handler handler4 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgListLoaded:
				OnlineGiftTotalsData totalData = (OnlineGiftTotalsData) msg.obj;
				// Skipped if setSummaryViews was not called or clearItems has run, leaving the views
				// null.
				if (monthView != null && totalView != null) {
					monthView.setText(StringUtil.formatFloat(totalData.getMonthTotal()));
					totalView.setText(StringUtil.formatFloat(totalData.getTotal()));
				}
				break;
			case msgEditDone:
				// arg1 holds the flag that was sent: 0 means taken out of effect, and anything
				// else means put into effect.
				if (msg.arg1 == 0) {
					ToastUtil.showToastRes(getContext(), R.string.game_gift_edit_un_effect_success);
				} else {
					ToastUtil.showToastRes(getContext(), R.string.game_gift_edit_effect_success);
				}
				refresh();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View getItemView2(int position, View convertView, ViewGroup parent, int viewType) {
		// Rows are reused only when their tag is this adapter's holder; otherwise they are
		// inflated and registered so clearItems can release them.
		if (convertView == null || !(convertView.getTag() instanceof GiftOnlineEditHolder)) {
			convertView = inflater.inflate(R.layout.layout_gift_online_item_view, parent, false);
			GiftOnlineEditHolder holder = new GiftOnlineEditHolder(getContext(), convertView, isEffect,
					itemClickListener);
			convertView.setTag(holder);
			holders.addListener(holder);
		}
		((GiftOnlineEditHolder) convertView.getTag()).bind(getItem(position), imageOptions);
		return convertView;
	}

	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Any dismissal, saved or cancelled, reloads the list so an edited value shows.
			refresh();
		}
	};
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof GiftBean) {
				final GiftBean gift = (GiftBean) v.getTag();
				int id = v.getId();
				if (id == R.id.btn_edit) {
					// Built once with the dismiss listener; later taps only retarget it.
					if (couponDialog == null) {
						couponDialog = new AddGiftOnlineDialog(getContext());
						couponDialog.setOnDismissListener(dismissListener);
					}
					// The dialog is pointed at this gift's id and prefilled with its current
					// coupon value before showing.
					couponDialog.setShopId(gift.getGiftId());
					couponDialog.setCurrentValue(gift.getCoupon());
					// If the dialog is already showing, only its target and value change.
					if (!couponDialog.isShowing())
						couponDialog.show();
				} else if (id == R.id.btn_effect) {
					// The requested state is the opposite of this list's: 0 from the effect list
					// and 1 from the other.
					final int enableFlag = isEffect ? 0 : 1;
					String note = enableFlag == 0 ? getContext().getString(R.string.game_gift_un_effect_note) : getContext()
							.getString(R.string.game_gift_effect_note);
					AppUtils.showConfirmDialog(getContext(), note, R.string.fire_ok, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgress();
							UpAndDownOnLineGiftRequest request = new UpAndDownOnLineGiftRequest(new ResponseCallback(
									getContext(), getRequestManager()) {

								@Override
								public void onSuccess(BaseResponse response) {
									handler4.sendMessage(handler4.obtainMessage(msgEditDone,
											enableFlag, 0));
								}

								@Override
								public void onError(int statusCode, String message) {
									ToastUtil.showToast(getContext(), message);
								}
							}, gift.getGiftId(), enableFlag);
							HttpTaskManager.getInstance().submitTask(request);
						}
					});
				}
			}
		}
	};

	@Override
	public void clearItems() {
		super.clearItems();
		// Nulling the summary views means a list response arriving after this point is ignored by
		// the handler.
		monthView = null;
		totalView = null;
		holders.notifyListeners();
		// Dismissing a showing dialog fires the dismiss listener, so a refresh is still requested
		// after the clear.
		if (couponDialog != null) {
			if (couponDialog.isShowing()) {
				couponDialog.dismiss();
			}
			// Dropping the reference makes the next edit build a fresh dialog.
			couponDialog = null;
		}
	}
}
