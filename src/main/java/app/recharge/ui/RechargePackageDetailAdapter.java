/*
 * Lists the devices of one recharge package and lets each one be edited or removed. loadData shows
 * a loading dialog, requests DeviceRechargeItemList for selectedId, appends the returned devices
 * and posts msgRefresh. The handler for msgRefresh writes the counts into the two title rows
 * prepared by bindTitleViews and hides the dialog. Row clicks reach clickListener through the
 * RechargeDeviceItemHolder tag. The delete button asks for confirmation, sends DeleteComboItem
 * and, on success, posts msgRebind, which runs loadData again.
 */
package app.recharge.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.recharge.RechargePackagePropertyAddActivity;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

import callback.ResponseCallback;
import recharge.DeleteComboItem;
import recharge.DeviceRechargeItemList;
import app.model.BaseResponse;

public class RechargePackageDetailAdapter extends BaseListAdapter<RechargeDeviceListItemBean> {

	private NoteViewHolder titleText;

	private NoteViewHolder bindTitleText;

	private LayoutInflater inflater;

	/**
	 * Package id sent with every DeviceRechargeItemList request; the one-argument constructor
	 * leaves it at 0.
	 */
	private int selectedId;

	// 接口返回的类
	private RechargeDeviceListBean detailData;

	private final int msgRefresh = 1;

	private final int msgRebind = 2;

	private LoadingHelper loadingDialog;

	/**
	 * Created without a Looper, so messages run on the thread that built the adapter; the title
	 * update and the reload after a delete both go through here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgRefresh:
				// arg1 holds the number of devices in the reply, so three devices give a list
				// title built with 3.
				int packageCount = msg.arg1;
				titleText.setNote(getContext().getString(R.string.game_recharge_detail_title_list, packageCount));
				// Requires bindTitleViews to have run first, because titleText and bindTitleText
				// are created only there.
				bindTitleText.setNote(getContext().getString(R.string.game_recharge_detail_bind_device_title, detailData.getCount()));
				// This is reached only after a successful load; onError shows a toast and does
				// not come here.
				loadingDialog.hideLoading();
				break;
			case msgRebind:
				// Reloads after a successful delete so the rows and both counts come from the
				// server again.
				loadData();
				break;
			}
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RechargeDeviceItemHolder holder = (RechargeDeviceItemHolder) v.getTag();
			switch (v.getId()) {
			case R.id.tv_package_text:
				openPropertyAdd(holder.getItem());
				break;
			case R.id.tv_package_cancel:
				showDeleteDialog(holder);
				break;
			}
		}

	};

	public RechargePackageDetailAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public RechargePackageDetailAdapter(Context context, View emptyView, ListView listView, int selectedId) {
		super(context, emptyView, listView);
		inflater = LayoutInflater.from(context);
		this.selectedId = selectedId;
	}

	@Override
	public void loadData() {
		// A new LoadingHelper is made on each load and the field is pointed at it, so the hide
		// calls always reach the latest one.
		loadingDialog = new LoadingHelper(getContext());
		loadingDialog.showLoading("");
		DeviceRechargeItemList request = new DeviceRechargeItemList(new ResponseCallback(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handleResult((RechargeDeviceListBean) response);
			}

			public void handleResult(RechargeDeviceListBean data) {
				detailData = data;
				appendItems(data.getDevices());
				handler.sendMessage(handler.obtainMessage(msgRefresh, data.getDevices().size(), 0));
			}

			@Override
			public void onError(int errCode, String errMsg) {
				loadingDialog.hideLoading();
				ToastUtil.show(getContext(), errMsg);
			}

		}, selectedId);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * Call before the first load finishes; it wraps the two header views, gives both a white
	 * background and styles the bound-device header's sub-note and arrow icon.
	 */
	public void bindTitleViews(View titleView, View bindTitleView) {
		titleText = new NoteViewHolder(titleView);
		titleText.setBackgroundRes(com.cyneno.R.color.white);

		bindTitleText = new NoteViewHolder(bindTitleView);
		bindTitleText.setSubNote(getContext().getString(R.string.game_recharge_bind_device_title));
		bindTitleText.setBackgroundRes(com.cyneno.R.color.white);
		bindTitleText.styleSubNote(14.0F, com.cyneno.R.color.game_4da1ff);
		bindTitleText.setSubNoteIcon(R.mipmap.game_icon_my_user_arrow);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, int type) {
		int len = items.size();
		// Only a view tagged with this adapter's holder is reused; any other view is replaced by a
		// newly inflated, tagged row.
		if (convertView == null || !(convertView.getTag() instanceof RechargeDeviceItemHolder)) {
			View view = inflater.inflate(R.layout.item_game_recharge_package_detail, parent, false);
			RechargeDeviceItemHolder holder = new RechargeDeviceItemHolder(getContext(), view, clickListener);
			convertView = holder.getItemView();
			convertView.setTag(holder);
		}
		((RechargeDeviceItemHolder) convertView.getTag()).bind(getItem(position));
		return convertView;
	}

	private void showDeleteDialog(final RechargeDeviceItemHolder holder) {
		final ActionDialog dialog = new ActionDialog(getContext());
		dialog.setTitle(getContext().getString(R.string.game_add_recharge_property_dailog_title))
				.setContent(getContext().getString(R.string.game_add_recharge_property_dailog_title_content))
				.setPositiveTextColor(com.cyneno.R.color.game_4da1ff)
				.setNegativeTextColor(com.cyneno.R.color.game_4da1ff)
				.setPositiveButton(com.cyneno.R.string.ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes the device the holder is bound to when OK is pressed; cancel
						// only dismisses.
						deletePackage(holder.getItem().getId());
						dialog.dismiss();
					}
				})
				.setNegativeButton(com.cyneno.R.string.cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void deletePackage(int comboItemId) {
		DeleteComboItem request = new DeleteComboItem(new ResponseCallback<BaseResponse>(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handler.sendEmptyMessage(msgRebind);
			}

			@Override
			public void onError(int errCode, String errMsg) {
				// On failure the rows stay unchanged and only the server message is shown.
				ToastUtil.show(getContext(), errMsg);
			}

		}, comboItemId);
		HttpTaskManager.getInstance().submitTask(request);
	}

	private void openPropertyAdd(RechargeDeviceListItemBean itemBean) {
		Intent intent = new Intent(getContext(), RechargePackagePropertyAddActivity.class);
		// The bean travels as an extra under the key item.bean, and the property screen must read
		// that same key.
		intent.putExtra("item.bean", itemBean);
		getContext().startActivity(intent);
	}

	public RechargeDeviceListBean getDetailData() {
		return detailData;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
}
