/*
 * List adapter for alerts that loads pages on demand and draws each row as a NotificationItem.
 * PagedListAdapter calls loadPage with the page to fetch, and the request's callback hands the
 * items to setData2 together with isFirstPage and pageSize. Tapping a row marks that row read
 * through its NotificationItem.
 */
package app.notification.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.model.BaseResponse;
import callback.ResponseCallback;
import app.notification.http.AlertListRequest;
import app.notification.model.AlertItem;
import app.notification.response.AlertListResult;

import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.notification.ui.NotificationItem;
import com.cyneno.HttpTaskManager;

public class NotificationAdapter extends PagedListAdapter<AlertItem> {

    public NotificationAdapter(Context context, View parentView, ListView listView) {
        super(context, parentView, listView);
    }

    public NotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadPage(int pageNumber, int pageSize, boolean isFirstPage) {
        // Only onSuccess is overridden, so failures follow the default ResponseCallback behaviour
        // and setData2 is never called for that page.
        AlertListRequest request = new AlertListRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((AlertListResult) response);
            }

            public void handleResult(AlertListResult result) {
                setData2(result.getItems(), isFirstPage, pageSize);
            }
        }, pageNumber, pageSize);

        HttpTaskManager.getInstance().submitTask(request);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener is shared by all rows; views that are not NotificationItem are ignored.
            if (v instanceof NotificationItem) {
                ((NotificationItem) v).markAsRead();
            }
        }
    };

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int type) {
        // A recycled view is reused only when it is a NotificationItem. The click listener is
        // attached once, when the view is created, and stays with it across rebinds.
        if (convertView == null || !(convertView instanceof NotificationItem)) {
            convertView = new NotificationItem(getContext());
            convertView.setOnClickListener(itemClickListener);
        }

        NotificationItem item = (NotificationItem) convertView;
        item.setData(getItem(position));

        return convertView;
    }

    public void loadNextPage() {
        // Marks every item currently held as read and skips null entries; it does not request a
        // page.
        for (int i = 0; i < getCount(); i++) {
            AlertItem item = getItem(i);
            if(item != null) {
                item.setRead(true);
            }
        }
    }
}
