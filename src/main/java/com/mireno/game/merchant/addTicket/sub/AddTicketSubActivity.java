/*
 * Screen for deducting tickets from a user picked through a search dialog. onCreate wires the
 * views and builds one SearchConfig, and tapping the select area opens a lazily created
 * SearchDialog whose item click stores the chosen UserListItem in selectedUser and refreshes the
 * header texts. The submit button and the keyboard "go" action both run submitTicketSub. It
 * validates the typed amount against the selected user's getRank() value, copies the user into a
 * reused TicketRecord and hands it to an AddTicketSubDialog for confirmation. When that dialog
 * closes after a confirmed submission, the activity finishes itself.
 */
package com.mireno.game.merchant.addTicket.sub;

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
 * 扣彩票
 */

public class AddTicketSubActivity extends BaseMerchantActivity {

    private BackBarView backBar;

    private TextView userIdText;

    private ViewGroup userSelectView;

    private EditText inputNumEdit;

    private TextView currCoinsText;

    private Button subButton;

    /**
     * Null until a user is picked in the search dialog; submitTicketSub stops with a toast while
     * it is still null.
     */
    private UserListItem selectedUser = null;

    /**
     * Created on the first valid submit and refilled on each later one, so the confirm dialog is
     * always bound to this same instance.
     */
    private TicketRecord ticketRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket_sub);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        userIdText = (TextView) findViewById(R.id.user_id);
        userSelectView = (ViewGroup) findViewById(R.id.btn_user_select);
        inputNumEdit = (EditText) findViewById(R.id.input_num);
        currCoinsText = (TextView) findViewById(R.id.curr_coins);
        subButton = (Button) findViewById(R.id.btn_sub);

        userSelectView.setOnClickListener(clickListener);
        backBar.setBackClickListener(clickListener);
        subButton.setOnClickListener(clickListener);
        inputNumEdit.setOnEditorActionListener(editorActionListener);

        // Built once here and reused by showUserSearch; rows come from TicketUserSelectAdapter and
        // the keyboard is not raised when the dialog opens.
        searchConfig = new SearchConfig(this, TicketUserSelectAdapter.class);
        searchConfig.setHini(getString(R.string.game_add_coin_search_hini));
        searchConfig.setShowKeyBoard(false);
        searchConfig.setOnItemClickListener(userSearchListener);
        searchConfig.setTitleView(LayoutInflater.from(this).inflate(R.layout.include_add_ticket_user_select_head, null));

        // Runs before any user is chosen, so the hint text and a count of 0 are visible from the
        // start.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // With no user, the id field shows the selection hint and the count placeholder gets 0;
        // otherwise getTotal() is shown as the id and getRank() fills the count.
        if (selectedUser == null) {
            userIdText.setText(getString(R.string.game_add_add_item_user_id_hini));
            currCoinsText.setText(getString(R.string.game_ticket_add_curr_ticket, 0));
        } else {
            userIdText.setText(String.valueOf(selectedUser.getTotal()));
            currCoinsText.setText(getString(R.string.game_ticket_add_curr_ticket, (selectedUser == null ? 0 : selectedUser.getRank())));
        }
    }

    private OnSearchItemClickListener userSearchListener = new OnSearchItemClickListener() {

        @Override
        public void onItemClick(BaseListAdapter adapter, int position, long id) {
            // The cast relies on every item of the search adapter being a UserListItem.
            selectedUser = (UserListItem) adapter.getItem(position);
            refreshUserInfo();

            // Closes the search dialog once a user is picked so the form is visible again.
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The back bar shares this listener, so its back_btn id is handled here too; any other
            // id is ignored.
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_user_select:
                    showUserSearch();
                    break;
                case R.id.btn_sub:
                    submitTicketSub();
                    break;
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the "go" action submits and returning true consumes it; other actions return
            // false and get default handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitTicketSub();
                return true;
            }
            return false;
        }
    };


    private SearchConfig searchConfig;

    private SearchDialog searchDialog;

    private void showUserSearch() {
        // Does nothing until onCreate has built searchConfig; the dialog is created on first use
        // and then kept for every later opening.
        if (searchConfig != null) {
            if (searchDialog == null) {
                searchDialog = new SearchDialog(this);
                searchDialog.setConfig(searchConfig);
            }
            if (!searchDialog.isShowing()) {
                searchDialog.show();
            }
        }
    }

    private void submitTicketSub() {

        // Checks run in order (user chosen, input present, input numeric, amount not above the
        // current count), and the first failure shows a toast and returns before any dialog opens.
        if (selectedUser == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_item_user_id_hini);
            return;
        }

        // status 1: empty input, 2: invalid format
        ParseResult parseResult = AppUtils.parseIntInput(inputNumEdit.getText().toString().trim());
        if (parseResult.status == 1) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_ticket_sub_error_empty);
            return;
        } else if (parseResult.status == 2) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_ticket_sub_error_format);
            return;
        }

        // Only strictly larger amounts are rejected: if getRank() returns 5, an input of 6 stops
        // here while 5 goes on to the dialog.
        if (parseResult.value > selectedUser.getRank()) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_ticket_sub_large_than_curr);
            return;
        }

        if (ticketRecord == null) {
            ticketRecord = new TicketRecord();
        }
        // Copies the selection into the record the dialog shows and submits: getTotal() becomes
        // the user id, getAddress() the phone and getTitle() the remark.
        ticketRecord.setUserId(selectedUser.getTotal());
        ticketRecord.setUserName(selectedUser.getName());
        ticketRecord.setAvatar(selectedUser.getAvatar());
        ticketRecord.setPhone(selectedUser.getAddress());
        ticketRecord.setRemark(selectedUser.getTitle());
        ticketRecord.setCoinNum(parseResult.value);

        showConfirmDialog();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Created on the first confirmed submit and rebound with the current record on each later one.
     */
    private AddTicketSubDialog confirmDialog;

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AddTicketSubDialog(this);
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // confirmed is set only after the request succeeds, so a cancel leaves the
                    // user on this form while a success closes the screen.
                    if (confirmDialog != null && confirmDialog.isConfirmed()) {
                        onBackPressed();
                    }
                }
            });
        }
        // Rebinding happens before the show check, so the content is refreshed even when the
        // dialog is already on screen.
        confirmDialog.bindTicket(ticketRecord);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so no dialog window stays open over
        // the finishing activity; the references are then dropped.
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

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
