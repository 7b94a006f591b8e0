/*
 * Shows the merchant's coin records in a pull-to-refresh list and opens the add or deduct screens
 * from its two buttons. onCreate wires the views, then builds an AddTicketListAdapter that loads
 * records into the list page by page and writes the record total into the title_add_coin view. The
 * list is reloaded in onResume, so coming back from either screen shows fresh data. Its items are
 * cleared in onDestroy.
 */
package com.mireno.game.merchant.addTicket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.add.AddTicketAddActivity;
import com.mireno.game.merchant.addTicket.sub.AddTicketSubActivity;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

/**
 * 充币记录列表
 */
public class AddTicketListActivity extends BaseMerchantActivity {

	// 标题栏
	private BackBarView backBar;
	// 添加按钮
	private Button addButton;
	// 扣取按钮
	private Button subButton;
	// 下拉刷新列表
	private PullToReflashView pullRefreshView;
	// 充币记录适配器
	private AddTicketListAdapter ticketAdapter;

	/**
	 * 创建视图
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ticket);

		backBar = (BackBarView) findViewById(R.id.back_bar);
		addButton = (Button) findViewById(R.id.btn_add);
		subButton = (Button) findViewById(R.id.btn_sub);
		pullRefreshView = (PullToReflashView) findViewById(R.id.pull_reflash);
		// The divider uses the main background colour and a height of 1 dp, converted to pixels
		// for the device density.
		pullRefreshView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dpToPx(this, 1.0F));

		backBar.setBackClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		subButton.setOnClickListener(clickListener);

		// The no-data view goes to the adapter constructor. The title view set just below is a
		// separate holder that shows the total note.
		MerchantNoDataView noDataView = new MerchantNoDataView(this);
		ticketAdapter = new AddTicketListAdapter(this, noDataView, pullRefreshView.getListView());
		ticketAdapter.setEmptyView(findViewById(R.id.title_add_coin));
		pullRefreshView.setAdapter(ticketAdapter);
	}

	/**
	 * 按钮点击事件监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all three views. Any id not listed falls to default and is
			// ignored.
			switch (v.getId()) {
			case R.id.back_btn:
				onBackPressed();
				break;
			case R.id.btn_add:
				openAddTicket();
				break;
			case R.id.btn_sub:
				openSubTicket();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 打开添加记录界面
	 */
	private void openAddTicket() {
		Intent intent = new Intent(this, AddTicketAddActivity.class);
		startActivity(intent);
	}

	/**
	 * 打开扣除记录界面
	 */
	private void openSubTicket() {
		Intent intent = new Intent(this, AddTicketSubActivity.class);
		startActivity(intent);
	}

	/**
	 * 返回按钮监听
	 */
	@Override
	public void onBackPressed() {
		// Finishes the screen directly instead of running the default back handling.
		finish();
	}

	/**
	 * 获取状态栏颜色
	 */
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}

	@Override
	protected void onResume() {
		// Runs on the first show after onCreate and again whenever the add or deduct screen
		// returns here, so the list reflects changes made there.
		super.onResume();
		if (ticketAdapter != null) {
			ticketAdapter.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ticketAdapter != null) {
			ticketAdapter.clearItems();
		}
	}
}
