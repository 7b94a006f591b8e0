/*
 * Shows one pack type from a list the caller supplies, without fetching anything. setPackages must
 * receive the full list before loadData runs, and loadData then appends the beans whose pack type
 * equals filterType.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mireno.game.merchant.recharge.http.module.PackageBean;

import java.util.ArrayList;

public class RechargePackageFilteredAdapter extends RechargePackageAdapter2 {

	public RechargePackageFilteredAdapter(Context context, View emptyView, ListView listView, int filterType) {
		super(context, emptyView, listView, filterType);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	public RechargePackageFilteredAdapter(Context context, int filterType) {
		super(context, filterType);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	@Override
	public void loadData() {
		// With the default empty list, this appends nothing.
		ArrayList<PackageBean> filtered = new ArrayList<PackageBean>();
		for (int i = 0; i < packages.size(); i++) {
			PackageBean bean = packages.get(i);
			if (bean.getPackType() == filterType) {
				filtered.add(bean);
			}
		}
		appendItems(filtered);
	}

}
