/*
 * Shows the current user's notifications in a pull-to-refresh list and offers a mark-all-read
 * action in the title bar. onCreate builds the adapter over the pull view's list and loads the
 * first page. One click listener routes the back button and the right-hand text, and readAll
 * changes the loaded rows only after the server accepts.
 */
package com.mireno.game.merchant.notification;

import android.os.Bundle;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import app.notification.http.AlertReadAllRequest;
import app.notification.http.ProfileRequest;
import app.notification.ui.NotificationAdapter;
import callback.ResponseCallback;

/**
 * 消息通知列表：分页显示当前用户的通知，点一条标为已读，右上角“全部已读”。
 */
public class NotificationListActivty extends BaseMerchantActivity {

    private BackBarView backBar;
    private PullToReflashView pullRefreshView;
    /**
     * The adapter owns the rows, and readAll updates them in place after the server call succeeds.
     */
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        pullRefreshView = (PullToReflashView) findViewById(R.id.pull_reflash);

        backBar.setTitle(R.string.game_notification_title);
        backBar.setRightText(R.string.game_notification_read_all);
        backBar.setBackClickListener(clickListener);
        // Both title bar actions share one listener, which tells them apart by view id.
        backBar.setRightClickListener(clickListener);

        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        noDataView.setNote(getString(R.string.game_notification_no_data));
        adapter = new NotificationAdapter(this, noDataView, pullRefreshView.getListView());
        pullRefreshView.setAdapter(adapter);
        // The first page is loaded as soon as the adapter is attached to the pull view.
        adapter.reload();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_text:
                    readAll();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * After the server accepts, the rows already loaded are marked read here rather than loaded
     * again, and the unread count is fetched anew for the unread markers.
     */
    private void readAll() {
        showLoading("");
        AlertReadAllRequest request = new AlertReadAllRequest(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                // Despite its name this only marks every loaded row read.
                adapter.loadNextPage();
                // This is needed so the list redraws the rows whose read flag just changed.
                adapter.notifyDataSetChanged();
                // The callback is empty, so this screen does nothing with the reply itself.
                HttpTaskManager.getInstance().submitTask(new ProfileRequest(new ResponseCallback(NotificationListActivty.this) {
                }));
            }

            @Override
            public void onError(int code, String message) {
                // On failure no row is changed, so the loaded rows keep their read state.
                ToastUtil.show(NotificationListActivty.this, message);
            }
        });
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
