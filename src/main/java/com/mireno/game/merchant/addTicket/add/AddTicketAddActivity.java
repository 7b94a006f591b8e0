/*
 * Lets the merchant pick a user, enter a coin amount and confirm a top-up. A SearchDialog built
 * from searchConfig lists the users, and picking one stores selectedUser and refreshes the id and
 * current-coin labels. submit runs from the button or the keyboard's Go action. It checks the user
 * and the parsed amount, copies them into a reused TicketRecord and opens AddTicketConfirmDialog.
 * When that dialog closes after a successful request this screen finishes, and onDestroy dismisses
 * both dialogs.
 */
package com.mireno.game.merchant.addTicket.add;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addTicket.TicketRecord;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ParseResult;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.search.OnSearchItemClickListener;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchDialog;
import com.mireno.game.merchant.userlist.bean.UserListItem;
import com.cyneno.common.ToastUtil;

import app.ui.list.TicketUserSelectAdapter;

/**
 * 充币界面
 */
public class AddTicketAddActivity extends BaseMerchantActivity {

	// 用户选择入口
	private ViewGroup userSelectView;
	// 标题栏
	private BackBarView backBar;
	// 用户id
	private TextView userIdView;
	// 游戏币数量
	private EditText numInput;
	// 当前原来的充币余额
	private TextView currCoinsView;
	// 提交按钮
	private Button addButton;
	// 当前的充币对象
	private TicketRecord ticketRecord;
	// 确认界面
	private AddTicketConfirmDialog confirmDialog;
	// 搜索栏
	private SearchDialog searchDialog;
	// 搜索栏配置
	private SearchConfig searchConfig;

	/**
	 * 选择的用户
	 */
	private UserListItem selectedUser = null;

	/** 搜索栏点击事件监听 */
	private OnSearchItemClickListener searchItemListener = new OnSearchItemClickListener() {

		@Override
		public void onItemClick(BaseListAdapter adapter, int position, long id) {
			// The cast expects the search list's items to be UserListItem objects.
			selectedUser = (UserListItem) adapter.getItem(position);
			refreshUserInfo();
			// Closes the picker as soon as a user is chosen. The dialog object is kept for reuse.
			if (searchDialog != null && searchDialog.isShowing()) {
				searchDialog.dismiss();
			}
		}
	};

	/**
	 * 创建界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ticket_add);
		backBar = (BackBarView) findViewById(R.id.back_bar);
		userIdView = (TextView) findViewById(R.id.user_id);
		userSelectView = (ViewGroup) findViewById(R.id.btn_user_select);
		numInput = (EditText) findViewById(R.id.input_num);
		currCoinsView = (TextView) findViewById(R.id.curr_coins);
		addButton = (Button) findViewById(R.id.btn_add);
		userSelectView.setOnClickListener(clickListener);
		backBar.setBackClickListener(clickListener);
		addButton.setOnClickListener(clickListener);

		numInput.setOnEditorActionListener(editorActionListener);

		// The search dialog itself is created later in showUserSearch. Its config is built once
		// here with the adapter class, hint, header view and item listener.
		searchConfig = new SearchConfig(this, TicketUserSelectAdapter.class);
		searchConfig.setHini(getString(R.string.game_add_coin_search_hini));
		searchConfig.setShowKeyBoard(false);
		searchConfig.setOnItemClickListener(searchItemListener);
		searchConfig.setTitleView(LayoutInflater.from(this).inflate(R.layout.include_add_ticket_user_select_head, null));
		// Called once with no user selected, so the labels start with the hint and a balance of 0.
		refreshUserInfo();
	}

	/**
	 * 刷新用户信息
	 */
	@SuppressWarnings("deprecation")
	private void refreshUserInfo() {
		// With no user, the id label shows the select hint and the balance reads 0. Otherwise
		// getTotal fills the id and getRank fills the balance.
		if (selectedUser == null) {
			userIdView.setText(getString(R.string.game_add_add_item_user_id_hini));
			currCoinsView.setText(getString(R.string.game_ticket_add_curr_ticket, 0));
		} else {
			userIdView.setText(String.valueOf(selectedUser.getTotal()));
			currCoinsView.setText(getString(R.string.game_ticket_add_curr_ticket,
					selectedUser == null ? 0 : selectedUser.getRank()));
		}
	}

	/**
	 * 输入框回车键监听
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Go action submits, and returning true consumes it. Other actions return
			// false so the default editor handling still runs.
			switch (actionId) {
			case EditorInfo.IME_ACTION_GO:
				submit();
				return true;
			}
			return false;
		}
	};

	/**
	 * 按钮点击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_btn:
				onBackPressed();
				break;
			case R.id.btn_add:
				submit();
				break;
			case R.id.btn_user_select:
				showUserSearch();
				break;
			}
		}
	};

	/**
	 * 显示用户查找窗口
	 */
	private void showUserSearch() {
		if (searchConfig != null) {
			// The dialog is built once and reused, so a reopened picker keeps the same config.
			if (searchDialog == null) {
				searchDialog = new SearchDialog(this);
				searchDialog.setConfig(searchConfig);
			}
			if (!searchDialog.isShowing()) {
				searchDialog.show();
			}
		}
	}

	/**
	 * 提交数据及校验
	 */
	private void submit() {
		// This check comes first, so the amount is parsed only after a user has been chosen.
		if (selectedUser == null) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_item_user_id_hini);
			return;
		}
		// Trimming first means input made only of spaces is treated the same as no input.
		String numString = numInput.getText().toString().trim();
		ParseResult result = AppUtils.parseIntInput(numString);
		// status 1 means empty input, 2 means not a number; any other status counts as success.
		if (result.status == 1) {
			// 游戏币输入为空
			ToastUtil.showToast(getApplicationContext(), R.string.game_ticket_add_error_empty);
		} else if (result.status == 2) {
			// 无效的数字
			ToastUtil.showToast(getApplicationContext(), R.string.game_ticket_add_error_format);
		} else {
			// 成功, 创建数据对象
			if (ticketRecord == null) {
				// One record object is reused across attempts. Each submit overwrites the fields
				// set below, and showConfirm binds the dialog to it again.
				ticketRecord = new TicketRecord();
			}

			// getTotal serves as the user id and getAddress as the phone, matching what the id
			// label shows.
			ticketRecord.setUserId(selectedUser.getTotal());
			ticketRecord.setUserName(selectedUser.getName());
			ticketRecord.setAvatar(selectedUser.getAvatar());
			ticketRecord.setPhone(selectedUser.getAddress());
			ticketRecord.setRemark(selectedUser.getTitle());

			// The parsed amount goes into the record unchanged. The confirm dialog decides how to
			// show values of 0 or less.
			ticketRecord.setCoinNum(result.value);
			showConfirm();
		}
	}

	/**
	 * 返回按钮监听
	 */
	@Override
	public void onBackPressed() {
		// Finishes directly. The confirm dialog's dismiss listener also takes this path after a
		// successful submit.
		finish();
	}

	/**
	 * 显示确认界面
	 */
	private void showConfirm() {
		// The dialog and its dismiss listener are created once. Later calls only bind the record
		// again and show the dialog.
		if (confirmDialog == null) {
			confirmDialog = new AddTicketConfirmDialog(this);
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every dismiss fires this, cancel included. The screen closes only when
					// isSubmitted reports a successful request.
					if (confirmDialog != null && confirmDialog.isSubmitted()) {
						onBackPressed();
					}
				}
			});
		}
		confirmDialog.bindRecord(ticketRecord);
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when its activity is destroyed leaks its window, so both dialogs
		// are dismissed and dropped before super.onDestroy.
		if (confirmDialog != null) {
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog = null;
		}
		if (searchDialog != null) {
			if (searchDialog.isShowing()) {
				searchDialog.dismiss();
			}
			searchDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取状态栏颜色
	 */
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
