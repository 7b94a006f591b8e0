/*
 * Hosts one online gift list page inside a tab. The activity injects a GiftOnlineAdapter before
 * the view is built, and createContentView links it to the pull-to-refresh list, an empty-state
 * view and the month and total labels. loadData refreshes the adapter and onDestroy clears it.
 */
package com.mireno.game.merchant.gift.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchineTabFragment;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

public class GfitOnlineFragment extends BaseMerchineTabFragment {

	private PullToReflashView pullView;
	private GiftOnlineAdapter adapter;

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gift_online, container, false);
		pullView = (PullToReflashView) view.findViewById(R.id.pull_reflash);
		pullView.setDivider(getContext().getResources().getColor(R.color.fire_main_bg),
				ToastUtil.dpToPx(getContext(), 10f));
		// Without an injected adapter nothing is bound and loadData does nothing.
		if (adapter != null) {
			MerchantNoDataView noDataView = new MerchantNoDataView(getContext());
			noDataView.setNote(getString(R.string.game_gift_no_data));
			adapter.bind(noDataView, pullView.getListView());
			// These two labels receive the formatted month and overall totals each time a page
			// loads.
			adapter.setSummaryViews((TextView) view.findViewById(R.id.note_month),
					(TextView) view.findViewById(R.id.note_total));
			pullView.setAdapter(adapter);
		}
		return view;
	}

	@Override
	protected void loadData() {
		if (adapter != null)
			adapter.refresh();
	}

	public void setAdapter(GiftOnlineAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// clearItems also nulls the labels, so a response arriving after destruction does not
			// touch the dead view.
			adapter.clearItems();
		}
	}
}
