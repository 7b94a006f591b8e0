/*
 * Lists recharge packages of one pack type and gives each row a detail button and a delete button.
 * loadData requests the store's package list for the current user's level and keeps the full list
 * and total in packages and totalCount. It then appends only the beans whose pack type equals
 * filterType. Both row buttons share clickListener, which finds the row through its
 * RechargePackageListHolder tag. Delete runs from a confirm dialog to a DeleteCombo request and
 * then to deleteHandler, which drops the row; error 3001 instead offers a dialog that opens the
 * bound-device list.
 */
package app.recharge.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.recharge.RechargeBindDeviceListActivity;
import com.mireno.game.merchant.recharge.RechargePackageDetailActivity;
import com.mireno.game.merchant.recharge.http.module.PackageBean;
import com.mireno.game.merchant.recharge.http.module.RechargePackageListBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.R;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

import callback.ResponseCallback;
import recharge.DeleteCombo;
import recharge.DeviceRechargeListByStoreId;
import app.model.BaseResponse;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class RechargePackageAdapter2 extends BaseListAdapter<PackageBean> {

	public static int defaultType = 1;

	public static int defaultPageIndex = 0;

	/**
	 * Request type passed with the user level in loadData; being final, every load of this adapter
	 * asks for the same type.
	 */
	protected final int loadType = 1;

	protected LayoutInflater inflater;

	/**
	 * Full, unfiltered list from the last load or from setPackages; the rows shown are only the
	 * filtered subset, so this can hold more beans than the list displays.
	 */
	protected ArrayList<PackageBean> packages = new ArrayList<PackageBean>();

	/**
	 * Server total from the last successful load, not the number of filtered rows; zero before any
	 * load.
	 */
	protected int totalCount;

	/**
	 * Pack type a bean must have to become a row, compared with getPackType when a reply arrives.
	 */
	protected int filterType;

	/**
	 * Built without a Looper, so it runs on the thread that created the adapter. Delete replies
	 * are routed through it so the item list and the refresh change on that thread. Message 1
	 * carries the deleted row's bean in obj.
	 */
	private Handler deleteHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				PackageBean item = (PackageBean) msg.obj;
				// Removes the bean the row was bound to when the delete was confirmed.
				items.remove(item);
				ToastUtil.show(getContext(), "删除成功");
				notifyDataSetChanged();
			}
		}

	};

	/**
	 * Both row buttons rely on RechargePackageListHolder.bind having tagged them with their
	 * holder, because that tag is the only way this listener finds the clicked row's bean.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			RechargePackageListHolder holder = (RechargePackageListHolder) v.getTag();
			PackageBean item = holder.getItem();
			switch (v.getId()) {
			// The cancel id comes from com.cyneno.R and the look id from the merchant R, matching
			// the ids RechargePackageListHolder looks up.
			case R.id.btn_cancel:
				// Passes the holder itself so deletePackage reads the row's bean only when the
				// user confirms.
				showCancelDialog(item.getRechargeconfigId(), holder);
				break;
			case com.mireno.game.merchant.R.id.btn_look:
				openPackageDetail(item);
				break;
			}
		}

	};

	public RechargePackageAdapter2(Context context, int filterType) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	public RechargePackageAdapter2(Context context, View emptyView, ListView listView, int filterType) {
		super(context, emptyView, listView);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	@Override
	public void loadData() {
		// Each call sends one list request with the current user's level and loadType; the reply
		// is filtered before anything is shown.
		DeviceRechargeListByStoreId request = new DeviceRechargeListByStoreId(new ResponseCallback(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handleResult((RechargePackageListBean) response);
			}

			public void handleResult(RechargePackageListBean dataBean) {
				// Replaces packages with the reply's full list. Example: pack types [1, 2, 1] with
				// filterType 1 give two rows, while packages keeps all three.
				packages = dataBean.getPackages();
				totalCount = dataBean.getTotal();
				ArrayList<PackageBean> filtered = new ArrayList<PackageBean>();
				for (int i = 0; i < packages.size(); i++) {
					PackageBean bean = packages.get(i);
					if (bean.getPackType() == filterType) {
						filtered.add(bean);
					}
				}
				appendItems(filtered);
			}

			@Override
			public void onError(int errCode, String errMsg) {
				// On failure only the server message is shown; packages, totalCount and the rows
				// stay as they were.
				ToastUtil.show(getContext(), errMsg);
			}

		}, AppState.getCurrentUser().getLevel(), loadType);

		HttpTaskManager.getInstance().submitTask(request);
	}

	public ArrayList<PackageBean> getPackages() {
		return packages;
	}

	public void setPackages(ArrayList<PackageBean> packages) {
		this.packages = packages;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, int type) {
		// A recycled view is reused only if its tag is this adapter's holder; otherwise a new row
		// is inflated and the holder is stored as its tag so later passes skip the view lookups.
		if (convertView == null || !(convertView.getTag() instanceof RechargePackageListHolder)) {
			View itemView = inflater.inflate(com.mireno.game.merchant.R.layout.include_package_recharge, parent, false);
			RechargePackageListHolder holder = new RechargePackageListHolder(getContext(), itemView, clickListener);
			convertView = holder.getView();
			convertView.setTag(holder);
		}
		((RechargePackageListHolder) convertView.getTag()).bind(items.get(position));
		return convertView;
	}

	/**
	 * The delete is sent only from the positive button; cancel just dismisses.
	 */
	private void showCancelDialog(final int comboId, final RechargePackageListHolder holder) {
		final ActionDialog dialog = new ActionDialog(getContext());
		dialog.setTitle(getContext().getString(com.mireno.game.merchant.R.string.game_add_recharge_property_dailog_title))
				.setContent(getContext().getString(com.mireno.game.merchant.R.string.game_add_recharge_dailog_title_content))
				.setPositiveTextColor(R.color.game_4da1ff)
				.setNegativeTextColor(R.color.game_4da1ff)
				.setPositiveButton(R.string.ok, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deletePackage(comboId, holder);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void deletePackage(final int comboId, final RechargePackageListHolder holder) {
		// Captured before the request is sent, so the success reply removes this exact bean even
		// if the holder is rebound to another row while the request runs.
		final PackageBean deletedItem = holder.getItem();
		DeleteCombo request = new DeleteCombo(new ResponseCallback<BaseResponse>(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				deleteHandler.sendMessage(deleteHandler.obtainMessage(1, deletedItem));
			}

			@Override
			public void onError(int errCode, String errMsg) {
				// 3001 offers the list of devices bound to this package
				if (errCode == 3001) {
					showBindDeviceDialog(comboId);
				} else {
					ToastUtil.show(getContext(), errMsg);
				}
			}

		}, comboId);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * Shown for error 3001; the positive button opens the bound-device list for this config id,
	 * and both buttons dismiss.
	 */
	private void showBindDeviceDialog(final int configId) {
		final ActionDialog dialog = new ActionDialog(getContext());
		dialog.setTitle(getContext().getString(com.mireno.game.merchant.R.string.game_recharge_bind_device_dailog_content))
				.setPositiveTextColor(R.color.game_4da1ff)
				.setNegativeTextColor(R.color.game_4da1ff)
				.setPositiveButton(com.mireno.game.merchant.R.string.game_look_device_bind_list, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openDeviceList(configId);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void openDeviceList(int configId) {
		// A negative id opens nothing, though the caller still dismisses the dialog.
		if (configId < 0) {
			return;
		}
		Intent intent = new Intent(getContext(), RechargeBindDeviceListActivity.class);
		intent.putExtra(RechargeBindDeviceListActivity.RECHARGE_CONFIG_ID_EXTRA, configId);
		getContext().startActivity(intent);
	}

	private void openPackageDetail(PackageBean packageBean) {
		Intent intent = new Intent(getContext(), RechargePackageDetailActivity.class);
		intent.putExtra(RechargePackageDetailActivity.packageIdExtra, packageBean.getRechargeconfigId());
		// totalCount is sent under configIdExtra, next to the package's config id under
		// packageIdExtra.
		intent.putExtra(RechargePackageDetailActivity.configIdExtra, totalCount);
		getContext().startActivity(intent);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public int getTotalCount() {
		return totalCount;
	}
}
