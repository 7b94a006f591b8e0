/*
 * Pages a list of gifts filtered by effect state into list rows and lets the merchant edit a gift
 * or switch its state. loadPage sends a list request whose success fills the adapter and posts the
 * total count to a handler, which writes the count into the optional status view. The row toggle
 * button sends a state request whose success posts to the same handler for a toast and a full
 * refresh. Row holders are tracked weakly so clearItems can release their images, and
 * attachStatusView must run before loading for the count note to show.
 */
package com.mireno.game.merchant.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.gift.model.GiftListData;
import app.gift.request.GiftListRequest;
import app.gift.request.UpOrDownGiftRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.WeakNotifier;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.common.ToastUtil;
import com.cyneno.HttpTaskManager;

import image.ImageLoader;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class GiftAdapter extends PagedListAdapter<GiftBean> {

	// handler message codes
	private final int msgListLoaded = 1;
	private final int msgEditDone = 2;
	private NoteViewHolder statusView;
	private WeakNotifier<GiftViewHolder> holders;
	/**
	 * True for the list of gifts in effect. It selects list state 1 instead of 0 and the count
	 * note text, and it makes the row button request the opposite state.
	 */
	private boolean isEffect;
	private LayoutInflater inflater;
	private ImageLoader imageOptions = ImageLoader.getInstance();

	public GiftAdapter(Context context, boolean isEffect) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.isEffect = isEffect;
		// Holders register here as rows are inflated, and notifyListeners in clearItems calls
		// recycle on each one still reachable.
		holders = new WeakNotifier<>();
		holders.setCallback(new WeakNotifier.Callback<GiftViewHolder>() {

			@Override
			public void onItem(GiftViewHolder t) {
				if (t != null) {
					t.recycle();
				}
			}
		});
	}

	public void attachStatusView(View targView) {
		statusView = new NoteViewHolder(targView);
		statusView.setBackgroundRes(R.color.white);
	}

	@Override
	public void loadPage(int pageNumber, int pageSize, final boolean refresh) {
		final int gaentryState = isEffect ? 1 : 0;
		GiftListRequest request = new GiftListRequest(new ResponseCallback(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handleGiftList((GiftListData) response);
			}

			public void handleGiftList(GiftListData data) {
				setData2(data.getGifts(), refresh, pageSize);
				// The total count travels in arg1, so the handler can format it into the note
				// without keeping the response.
				handler3.sendMessage(handler3.obtainMessage(msgListLoaded, data.getCount(), 0));
			}

			@Override
			public void onError(int statusCode, String message) {
				ToastUtil.showToast(getContext(), message);
			}
		}, gaentryState, pageNumber, pageSize);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * A Handler built with no Looper is tied to the thread that creates the adapter, so the note,
	 * toasts and refresh requested from network callbacks run on that thread.
	 */
	private Handler handler3 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgListLoaded:
				// statusView is null before attachStatusView or after clearItems, and in either
				// case the count is dropped.
				if (statusView != null) {
					if (isEffect)
						statusView.setNote(getContext().getString(R.string.game_gift_list_note_effect, msg.arg1));
					else
						statusView.setNote(getContext().getString(R.string.game_gift_list_note_un_effect, msg.arg1));
				}
				break;
			case msgEditDone:
				// arg1 holds the flag that was sent: 0 means the gift was taken out of effect, and
				// any other value means it was put into effect.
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
		// A recycled row is reused only if its tag is this adapter's holder; otherwise a fresh row
		// is inflated and its holder registered for later release.
		if (convertView == null || !(convertView.getTag() instanceof GiftViewHolder)) {
			convertView = inflater.inflate(R.layout.layout_gift_item_view, parent, false);
			GiftViewHolder holder = new GiftViewHolder(getContext(), convertView, isEffect, itemClickListener);
			convertView.setTag(holder);
			holders.addListener(holder);
		}
		((GiftViewHolder) convertView.getTag()).bind(getItem(position), imageOptions);
		return convertView;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both row buttons carry the bound GiftBean as their tag, which is how one shared
			// listener knows which gift was tapped.
			if (v.getTag() != null && v.getTag() instanceof GiftBean) {
				final GiftBean gift = (GiftBean) v.getTag();
				int id = v.getId();
				if (id == R.id.btn_edit) {
					Intent intent = new Intent(getContext(), GiftEditActivity.class);
					intent.putExtra("extra.gift.bean", gift);
					getContext().startActivity(intent);
				} else if (id == R.id.btn_effect) {
					// The flag is the opposite of this list's state: 0 from the effect list and 1
					// from the other. It also picks the matching confirm text.
					final int enableFlag = isEffect ? 0 : 1;
					String note = enableFlag == 0 ? getContext().getString(R.string.game_gift_un_effect_note) : getContext()
							.getString(R.string.game_gift_effect_note);
					AppUtils.showConfirmDialog(getContext(), note, R.string.fire_ok, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgress();
							UpOrDownGiftRequest request = new UpOrDownGiftRequest(new ResponseCallback(getContext(),
									getRequestManager()) {

								@Override
								public void onSuccess(BaseResponse response) {
									// enableFlag goes back in arg1 so the handler can pick the
									// matching success toast.
									handler3.sendMessage(handler3.obtainMessage(msgEditDone,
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
		// Releasing and nulling the status view makes a late list response skip the note.
		super.clearItems();
		if (statusView != null) {
			statusView.release();
			statusView = null;
		}
		holders.notifyListeners();
	}
}
