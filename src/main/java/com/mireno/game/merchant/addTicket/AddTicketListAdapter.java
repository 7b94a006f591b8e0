/*
 * Loads coin records page by page through the coupon list request and renders each one as a
 * TicketRecordViewHolder row. The PagedListAdapter base calls loadPage. A successful response
 * hands the page to setData2 and sends the total count through a Handler, which formats it into
 * the note view given to setEmptyView. setEmptyView has to be called before the first response
 * arrives, because handleMessage writes to that note holder. An error only shows the server
 * message as a toast.
 */
package com.mireno.game.merchant.addTicket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.coupon.request.UserCouponsListRequest;
import app.model.BaseResponse;
import app.coupon.result.CouponListResult;

/**
 * 充币记录
 */
public class AddTicketListAdapter extends PagedListAdapter<TicketRecord> {

	// 视图膨胀器
	private LayoutInflater inflater;
	// 记录总数提示
	private NoteViewHolder emptyView2;
	/**
	 * Message code for the total-count update. handleMessage compares msg.what with the literal 1,
	 * which equals this value.
	 */
	public final int refreshCode = 1;

	/**
	 * 构造方法
	 */
	public AddTicketListAdapter(Context context, View emptyView, ListView listView) {
		super(context, emptyView, listView);
		inflater = LayoutInflater.from(getContext());
	}

	public void setEmptyView(View emptyView) {
		emptyView2 = new NoteViewHolder(emptyView);
		emptyView2.setBackgroundRes(R.color.white);
	}

	@Override
	public void loadPage(int pageIndex, final int pageSize, final boolean isRefresh) {
		UserCouponsListRequest request = new UserCouponsListRequest(
				new ResponseCallback(getContext()) {

					@Override
					public void onSuccess(BaseResponse data) {
						// The callback receives a BaseResponse. This cast expects the request to
						// deliver a CouponListResult; any other type would throw
						// ClassCastException.
						onSuccess((CouponListResult) data);
					}

					public void onSuccess(CouponListResult result) {
						// isRefresh and pageSize come from the base's loadPage call and are handed
						// back unchanged together with the page's coupons.
						setData2(result.getCoupons(), isRefresh, pageSize);
						// The total travels as arg1 of the message. For example, a count of 37
						// gives arg1 = 37, which handleMessage puts into the note text.
						handler.sendMessage(handler.obtainMessage(refreshCode, result.getCount(), 0));
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						ToastUtil.showToast(AddTicketListAdapter.this.getContext(), errorMsg);
					}
				}, pageIndex, pageSize);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * The Handler is created without a Looper argument, so its messages are handled on the thread
	 * that built the adapter, which is the activity's UI thread in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int total = msg.arg1;
				emptyView2.setNote(getContext().getString(R.string.game_ticket_note, total));
			}
		}
	};

	@Override
	public View getItemView2(int position, View convertView, ViewGroup parent, int type) {
		// A recycled view is reused only when its tag already holds a TicketRecordViewHolder. A
		// missing view or any other tag inflates a fresh row and attaches a new holder.
		if (convertView == null || !(convertView.getTag() instanceof TicketRecordViewHolder)) {
			convertView = inflater.inflate(R.layout.layout_add_record, parent, false);
			convertView.setTag(new TicketRecordViewHolder(getContext(), convertView));
		}
		TicketRecordViewHolder viewHolder = (TicketRecordViewHolder) convertView.getTag();
		TicketRecord record = getItem(position);
		// position % 2 gives 0 for even rows and 1 for odd rows, so row 5 passes 1 and the
		// backgrounds alternate.
		viewHolder.bind(record, position % 2);
		return convertView;
	}

}
