/*
 * Lets the merchant pick a user, enter a number of coins to add, and confirm the addition in an
 * AddCoinConfirmDialog. Tapping the user selector opens a lazily built SearchDialog; choosing a
 * result stores it in selectedUser, refreshes the ID and current-coin labels and closes the
 * search. The add button or the keyboard's Go action runs submitAdd, which validates the input,
 * copies the user and count into one reused AddRecord and binds it into one reused confirm dialog.
 * When that dialog is dismissed after a successful request the activity finishes, and onDestroy
 * closes both dialogs.
 */
package com.mireno.game.merchant.addcoin.add;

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
import com.mireno.game.merchant.addcoin.AddRecord;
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

import app.ui.list.UserSelectAdapter;

public class AddRecordAddActivity extends BaseMerchantActivity {
    /**
     * Null until a search result is picked; submitAdd stops with a prompt while it is null.
     */
    private UserListItem selectedUser = null;
    private BackBarView backBar;
    private TextView userIdView;
    private ViewGroup userSelectView;
    private TextView currCoinsView;
    private EditText numInput;
    private Button addButton;

    private SearchConfig searchConfig;
    private SearchDialog userSearchDialog;

    /**
     * Created on the first valid submit and overwritten field by field on later ones, so the
     * confirm dialog always holds this same object.
     */
    private AddRecord record;
    private AddCoinConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record_add);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        userIdView = (TextView) findViewById(R.id.user_id);
        userSelectView = (ViewGroup) findViewById(R.id.btn_user_select);
        numInput = (EditText) findViewById(R.id.input_num);
        currCoinsView = (TextView) findViewById(R.id.curr_coins);
        addButton = (Button) findViewById(R.id.btn_add);

        userSelectView.setOnClickListener(clickListener);
        backBar.setBackClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        numInput.setOnEditorActionListener(editorListener);

        // Configured once here; the SearchDialog that uses it is only created on the first tap of
        // the user selector.
        searchConfig = new SearchConfig(this, UserSelectAdapter.class);
        searchConfig.setHini(getString(R.string.game_add_coin_search_hini));
        searchConfig.setShowKeyBoard(false);
        searchConfig.setOnItemClickListener(searchListener);
        searchConfig.setTitleView(LayoutInflater.from(this).inflate(R.layout.include_add_coin_user_select_head,
                null));
        refreshUserInfo();
    }

    /**
     * Keeps the labels in step with selectedUser: with no user the ID label shows the prompt and
     * the count reads 0, otherwise getTotal() is shown as the ID and getCount() as the current
     * coins.
     */
    private void refreshUserInfo() {
        if (selectedUser == null) {
            userIdView.setText(getString(R.string.game_add_add_item_user_id_hini));
            currCoinsView.setText(getString(R.string.game_add_add_curr_coin, 0));
            return;
        }
        userIdView.setText(String.valueOf(selectedUser.getTotal()));
        currCoinsView.setText(getString(R.string.game_add_add_curr_coin, selectedUser == null ? 0 : selectedUser.getCount()));
    }

    private void showUserSearch() {
        if (searchConfig == null) {
            return;
        }
        if (userSearchDialog == null) {
            userSearchDialog = new SearchDialog(this);
            userSearchDialog.setConfig(searchConfig);
        }
        // The isShowing check keeps a repeated tap from showing the same dialog again.
        if (!userSearchDialog.isShowing()) {
            userSearchDialog.show();
        }
    }

    /**
     * Checks run in order and the first failure shows its own toast and returns: no user, parse
     * status 1, parse status 2, then a count above 999.
     */
    private void submitAdd() {
        if (selectedUser == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_item_user_id_hini);
            return;
        }
        // The input is trimmed first, so leading or trailing spaces do not reach the parser.
        ParseResult result = AppUtils.parseIntInput(numInput.getText()
                .toString()
                .trim());
        if (result.status == 1) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_item_coin_num_hini);
            return;
        }
        if (result.status == 2) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_error_num_error);
            return;
        }
        // Upper bound on a single addition: 999 passes and 1000 is rejected.
        if (result.value > 999) {
            ToastUtil.showToast(getApplicationContext(), R.string.game_add_add_note_large);
            return;
        }
        if (record == null) {
            record = new AddRecord();
        }
        // The record's user ID comes from getTotal(), the same value refreshUserInfo shows, and
        // its remark holds the avatar that the confirm dialog loads.
        record.setUserId(selectedUser.getTotal());
        record.setNickName(selectedUser.getName());
        record.setRemark(selectedUser.getAvatar());
        record.setPhone(selectedUser.getAddress());
        record.setOrderNo(selectedUser.getTitle());
        record.setCoinNum(result.value);
        showConfirmDialog();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AddCoinConfirmDialog(this);
            // Attached only when the dialog is first created; it finishes the activity only after
            // a successful request, so cancelling or a failed request keeps the entered data on
            // screen.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (confirmDialog != null && confirmDialog.isSucceeded()) {
                        onBackPressed();
                    }
                }
            });
        }
        // Rebinding on every submit makes a reused dialog show the latest user and count.
        confirmDialog.bindRecord(record);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private OnSearchItemClickListener searchListener = new OnSearchItemClickListener() {

        @Override
        public void onItemClick(BaseListAdapter adapter, int position, long id) {
            // The clicked row's item is cast to UserListItem, so the adapter's items must be of
            // that type.
            selectedUser = (UserListItem) adapter.getItem(position);
            refreshUserInfo();
            if (userSearchDialog != null && userSearchDialog.isShowing()) {
                userSearchDialog.dismiss();
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Back-bar clicks arrive through the same listener and are matched by this ID.
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_add:
                    submitAdd();
                    break;
                case R.id.btn_user_select:
                    showUserSearch();
                    break;
            }
        }
    };

    /**
     * Only the Go action submits; returning false for any other action leaves it to the default
     * handling.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitAdd();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy; dismissing the confirm dialog runs its
        // dismiss listener while the field is still set.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (userSearchDialog != null) {
            if (userSearchDialog.isShowing()) {
                userSearchDialog.dismiss();
            }
            userSearchDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
