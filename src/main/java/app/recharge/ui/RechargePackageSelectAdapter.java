/*
 * Lists packages of one pack type as a single-choice list. loadData fetches the store's package
 * list for the user's level, keeps the full list and total, and appends the beans whose pack type
 * equals filterType. selectItem records the chosen position and bean and refreshes the list, and
 * getSelectedItem returns that bean.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.recharge.http.module.PackageBean;
import com.mireno.game.merchant.recharge.http.module.RechargePackageListBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import recharge.DeviceRechargeListByStoreId;
import app.model.BaseResponse;

import java.util.ArrayList;

public class RechargePackageSelectAdapter extends BaseListAdapter<PackageBean> {

	/**
	 * -1 means nothing is chosen and matches no row.
	 */
	protected int selectedPosition = -1;

	protected PackageBean selectedItem;

	protected ArrayList<PackageBean> packages = new ArrayList<PackageBean>();

	protected LayoutInflater inflater;

	protected int totalCount;

	protected int filterType;

	public RechargePackageSelectAdapter(Context context, int filterType) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	public RechargePackageSelectAdapter(Context context, View emptyView, ListView listView, int filterType) {
		super(context, emptyView, listView);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	@Override
	public void loadData() {
		// For filterType 1, no request is sent and this method adds no rows.
		if (filterType == 1) {
			return;
		}
		DeviceRechargeListByStoreId request = new DeviceRechargeListByStoreId(new ResponseCallback(getContext()) {

			@Override
			public void onSuccess(BaseResponse response) {
				handleResult((RechargePackageListBean) response);
			}

			public void handleResult(RechargePackageListBean dataBean) {
				// Keeps the full reply for getPackages while only matching beans become rows; for
				// example, pack types [2, 3, 2] with filterType 2 give two rows.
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
				ToastUtil.show(getContext(), errMsg);
			}

		}, AppState.getCurrentUser().getLevel(), 1);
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
		if (convertView == null || !(convertView.getTag() instanceof RechargePackageListHolder)) {
			View itemView = inflater.inflate(R.layout.include_package_select_recharge, parent, false);
			RechargePackageSelectHolder holder = new RechargePackageSelectHolder(getContext(), itemView);
			convertView = holder.getView();
			convertView.setTag(holder);
			// The selected or unselected look is applied when the row is inflated, using
			// selectedPosition at that moment.
			if (position != selectedPosition) {
				holder.showUnselected();
			} else {
				holder.showSelected();
			}
		}
		((RechargePackageSelectHolder) convertView.getTag()).setItem(items.get(position));
		return convertView;
	}

	public PackageBean getSelectedItem() {
		return selectedItem;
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

	/**
	 * Changes only the highlighted position; selectedItem stays as it was.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void selectItem(int position) {
		selectedPosition = position;
		// On an empty list the position is still stored, but selectedItem keeps its old value and
		// no refresh happens; otherwise position must lie within items.
		if (items.size() == 0) {
			return;
		}
		selectedItem = items.get(position);
		notifyDataSetChanged();
	}

}
