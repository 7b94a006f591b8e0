package com.mireno.game.merchant.notification.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.DateUtils;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import app.notification.http.AlertReadRequest;
import app.notification.http.ProfileRequest;
import app.notification.model.AlertItem;
import callback.ResponseCallback;

/**
 * One row of the notification list: title, time, text and a dot while the alert is unread.
 */
public class NotificationItem extends LinearLayout {

    private View unreadFlag;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    private AlertItem item;

    public NotificationItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this row.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_notification_item, this, true);
        unreadFlag = rootView.findViewById(R.id.notify_unread);
        titleView = (TextView) rootView.findViewById(R.id.notify_title);
        timeView = (TextView) rootView.findViewById(R.id.notify_time);
        contentView = (TextView) rootView.findViewById(R.id.notify_content);
    }

    public void setData(AlertItem item) {
        this.item = item;
        // With a null item, markAsRead does nothing until a real item is set.
        if (item == null) {
            return;
        }
        // AlertListParser keeps msgText as the item's title and msgTitle as its content: the
        // row's title line shows msgTitle, the text below it msgText.
        titleView.setText(NullSafeUtil.orEmpty(item.getContent()));
        contentView.setText(NullSafeUtil.orEmpty(item.getTitle()));
        // readTime holds the server's msgTime, the time the alert was sent.
        timeView.setText(item.getReadTime() > 0 ? DateUtils.formatDateTime(String.valueOf(item.getReadTime())) : "");
        showReadState(item.isRead());
    }

    /**
     * Marks the shown alert read at once and tells the server (the alert id is held in type). On
     * failure the row turns unread again; on success the unread count is fetched anew, which
     * posts the bus event that updates the unread markers.
     */
    public void markAsRead() {
        // Captured now so that the reply acts on the alert that was tapped, even if the row is
        // rebound meanwhile.
        final AlertItem target = item;
        if (target == null || target.isRead()) {
            return;
        }
        // The row shows read before the server answers; onError undoes this.
        target.setRead(true);
        showReadState(true);
        AlertReadRequest request = new AlertReadRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                HttpTaskManager.getInstance().submitTask(new ProfileRequest(new ResponseCallback(getContext()) {
                }));
            }

            @Override
            public void onError(int code, String message) {
                // The alert object is reverted even when the row no longer shows it.
                target.setRead(false);
                // The row may show another alert by now, after the list recycled it.
                if (item == target) {
                    showReadState(false);
                }
                ToastUtil.show(getContext(), message);
            }
        }, target.getType());
        HttpTaskManager.getInstance().submitTask(request);
    }

    private void showReadState(boolean read) {
        // INVISIBLE, not GONE, keeps the dot's space, so the title does not shift when it is read.
        unreadFlag.setVisibility(read ? INVISIBLE : VISIBLE);
        // Read rows dim the title; unread ones keep it dark.
        titleView.setTextColor(read ? 0xFF999999 : 0xFF323C47);
    }
}
