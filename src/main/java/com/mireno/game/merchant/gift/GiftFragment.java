/*
 * Hosts one gift list page inside a tab. The owner injects a GiftAdapter with setAdapter before
 * the view is built, and createContentView then wires it to the pull-to-refresh list, an
 * empty-state view and the title view used for the count note. loadData triggers a refresh and
 * onDestroy clears the adapter.
 */
package com.mireno.game.merchant.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

public class GiftFragment extends BaseMerchineTabFragment {

	private PullToReflashView pullView;
	private GiftAdapter adapter;

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gift, container, false);
		pullView = (PullToReflashView) view.findViewById(R.id.pull_reflash);
		pullView.setDivider(getContext().getResources().getColor(R.color.fire_main_bg),
				ToastUtil.dpToPx(getContext(), 10f));
		// Without an injected adapter the page shows an empty list and loadData does nothing.
		if (adapter != null) {
			MerchantNoDataView noDataView = new MerchantNoDataView(getContext());
			noDataView.setNote(getString(R.string.game_gift_no_data));
			adapter.bind(noDataView, pullView.getListView());
			adapter.attachStatusView(view.findViewById(R.id.title_view));
			pullView.setAdapter(adapter);
		}
		return view;
	}

	@Override
	protected void loadData() {
		if (adapter != null)
			adapter.refresh();
	}

	public void setAdapter(GiftAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Clearing releases the row images and the status view held by the adapter.
			adapter.clearItems();
		}
	}
}
