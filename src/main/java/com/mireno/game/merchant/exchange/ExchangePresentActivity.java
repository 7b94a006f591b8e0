/*
 * A screen listing gift-exchange records in a pull-to-refresh list backed by
 * ExchangePresentAdapter. The time selector calls adapter.setRange. The title's filter note opens
 * ExchangeFilterActivity with the current filter and applies the returned one. Each data change
 * sends a message to messageHandler, which writes the adapter's page total into the title. The
 * list is refreshed in every onResume, a tapped item opens ExchangePresentDialog, and the bar's
 * right image starts a ShopScanner scan whose result also arrives through onActivityResult.
 */
package com.mireno.game.merchant.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.base.ui.TextItemHolder;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;
import com.mireno.game.merchant.shop.ShopScanner;
import com.cyneno.common.ToastUtil;

/**
 *兑换礼物
 */
public class ExchangePresentActivity extends BaseMerchantActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, ExchangePresentActivity.class);
		context.startActivity(intent);
	}

	private BackBarView backBar;
	private TimeSelectView timeSelectView;
	private PullToReflashView pullToReflashView;
    private TextItemHolder titleHolder;

	private ExchangePresentAdapter adapter;
	private ShopScanner scanner;

	/**
	 * Tells the filter screen's result apart from other results in onActivityResult.
	 */
	private final int filterRequestCode = 1;
	private final int updateNumWhat = 1;
	/**
	 * It ignores messages once onDestroy has set titleHolder to null, so a late data change cannot
	 * touch a released holder.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == updateNumWhat && titleHolder != null) {
				// The adapter's page total is formatted into the exchang_num string and shown as
				// the title note.
				titleHolder.setNote(getString(R.string.exchang_num, String.valueOf(adapter.getPageTotal())));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_present);
		backBar = (BackBarView) findViewById(R.id.back_bar);
		timeSelectView = (TimeSelectView) findViewById(R.id.time_select);
		pullToReflashView = (PullToReflashView) findViewById(R.id.pull_reflash);
        titleHolder = new TextItemHolder(this, findViewById(R.id.title_exchange));

		// The divider is 1dp, converted to pixels for this device.
		pullToReflashView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dpToPx(this, 1.0F));
		pullToReflashView.setOnQueryListener(new BaseListAdapter.StateListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onDataChanged(boolean noData) {
				// Every data change, empty or not, re-sends the count update.
				messageHandler.sendEmptyMessage(updateNumWhat);
			}
		});

		scanner = new ShopScanner(this);
		initTitleBar();
		initListView();
		initListeners();
	}

    private void initTitleBar() {
        titleHolder.setTextColorRes(R.color.white);
        titleHolder.setIconAndTextColorList(R.mipmap.icon_filter_blue,
				getResources().getColorStateList(R.color.selector_color_blue),
                14);
        titleHolder.setSubNote(getString(R.string.game_exchange_btn_filter));
        // This routes the sub_note tap to clickListener, which opens the filter screen.
        titleHolder.setClickListener(clickListener);
    }

	private void initListView() {
		MerchantNoDataView emptyView = new MerchantNoDataView(this);
		adapter = new ExchangePresentAdapter(this, emptyView, pullToReflashView.getListView());
		pullToReflashView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanner != null) {
			scanner.release();
		}

		if (adapter != null) {
			adapter.clearItems();
		}

        if (titleHolder != null) {
            titleHolder.release();
            titleHolder = null;
        }
	}

	private void initListeners() {
		backBar.setBackClickListener(clickListener);
		backBar.setRightClickListener(clickListener);
		pullToReflashView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the adapter reports no data, so getItem is never cast
				// from an empty list.
				if (adapter == null || adapter.isNoData()) {
					return;
				}

				ExchangePresentItem item = (ExchangePresentItem) adapter.getItem(position);
				openPresentDialog(item);
			}
		});

		timeSelectView.setOnBtnChangeListener(new TimeSelectView.OnTimeChangeListener() {
			@Override
			public void onTimeChanged() {
				// Passes the selector's current start and end times to the adapter each time they
				// change.
				adapter.setRange(timeSelectView.getStartTime(), timeSelectView.getEndTime());
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.back_btn:
					onBackPressed();
					break;

				case R.id.right_img:
					scanner.scanCode();
					break;
                case R.id.sub_note:
                    Intent intent = new Intent(ExchangePresentActivity.this, ExchangeFilterActivity.class);
                    // The current filter is passed so the filter screen opens with that option
                    // checked.
                    intent.putExtra("extra.filter", adapter.getFilterType());
                    startActivityForResult(intent, filterRequestCode);
                    break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
        if (adapter != null) {
            // Runs on every return to this screen. After the filter screen closes,
            // onActivityResult runs before onResume, so a new filter is set before this refresh.
            adapter.refresh();
        }
	}

	private void openPresentDialog(ExchangePresentItem item) {
		ExchangePresentDialog dialog = new ExchangePresentDialog(this);
		dialog.showPresent(item);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first offered to the scanner, before the filter check below.
		if (scanner != null) {
			scanner.onScanResult(requestCode, resultCode, data);
		}

		if (requestCode == filterRequestCode && resultCode ==  RESULT_OK) {
			// The filter screen always attaches an intent when it returns RESULT_OK; -1 (all) is
			// the fallback if the extra is missing.
			int filterType = data.getIntExtra("extra.filter", -1);
			if (adapter != null) {
				adapter.setFilterType(filterType);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
