/*
 * A single-choice list fed by the caller: loadData sends no request but filters the packages
 * field, so setPackages must receive the full list first. The beans whose pack type equals
 * filterType are then appended.
 */
package app.recharge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mireno.game.merchant.recharge.http.module.PackageBean;

import java.util.ArrayList;

public class RechargePackageSelectFilteredAdapter extends RechargePackageSelectAdapter {

	public RechargePackageSelectFilteredAdapter(Context context, View emptyView, ListView listView, int filterType) {
		super(context, emptyView, listView, filterType);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	public RechargePackageSelectFilteredAdapter(Context context, int filterType) {
		super(context, filterType);
		inflater = LayoutInflater.from(context);
		this.filterType = filterType;
	}

	@Override
	public void loadData() {
		ArrayList<PackageBean> filtered = new ArrayList<PackageBean>();
		for (int i = 0; i < packages.size(); i++) {
			PackageBean bean = packages.get(i);
			if (bean.getPackType() == filterType) {
				filtered.add(bean);
			}
		}
		// Example: a supplied list with pack types [1, 2] and filterType 1 appends only the first
		// bean.
		appendItems(filtered);
	}

}
