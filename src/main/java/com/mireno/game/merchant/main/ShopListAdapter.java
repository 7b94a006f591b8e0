package com.mireno.game.merchant.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import callback.ResponseCallback;
import image.ImageLoader;
import merchant.model.StoreListData;
import merchant.request.StoreListTask;

/**
 * Paged list of the current user's shops, loaded with StoreListTask. An optional note view above
 * the list shows how many shops the server reports.
 */
public class ShopListAdapter extends PagedListAdapter<ShopInfo> {

    /**
     * Code of the count message; the count rides in arg1.
     */
    private static final int MSG_COUNT = 1;

    /**
     * A single shared loader serves every row's logo.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until attachNoteView, and again after release; the count is then not shown.
     */
    private NoteViewHolder noteView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The null check makes a message that was already queued harmless after release.
            if (msg.what == MSG_COUNT && noteView != null) {
                noteView.setNote(getContext().getString(R.string.game_shop_list_note, msg.arg1));
            }
        }
    };

    public ShopListAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
    }

    /**
     * The view must hold R.id.note, which receives the shop count.
     */
    public void attachNoteView(View view) {
        noteView = new NoteViewHolder(view);
    }

    /**
     * True while the list shows the no-data row instead of shops, so its rows must not be read as
     * ShopInfo.
     */
    public boolean isShowingNoData() {
        return isNoData();
    }

    /**
     * Loads without a name filter; the search list overrides this to send its keyword.
     */
    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        StoreListTask task = new StoreListTask(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                onResult((StoreListData) response);
            }

            public void onResult(StoreListData data) {
                setData2(data.getStores(), refresh, pageSize);
                // The total the server reports, not the number of rows loaded so far.
                handler.sendMessage(handler.obtainMessage(MSG_COUNT, data.getCount(), 0));
            }

            @Override
            public void onError(int code, String msg) {
                // The rows already shown stay; only the message is shown.
                ToastUtil.show(getContext(), msg);
            }
        }, null, pageIndex, pageSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int viewType) {
        // Any other recycled view, such as the no-data row, is replaced, not rebound.
        if (convertView == null || !(convertView instanceof ShopListItemView)) {
            convertView = new ShopListItemView(getContext());
        }
        ((ShopListItemView) convertView).setShop(getItem(position), imageLoader);
        return convertView;
    }

    /**
     * Called when the screen is destroyed: drops pending count updates and the note view, so a
     * late reply touches nothing.
     */
    public void release() {
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
        if (noteView != null) {
            // The holder is released before being dropped, so it lets go of its view first.
            noteView.release();
            noteView = null;
        }
    }
}
