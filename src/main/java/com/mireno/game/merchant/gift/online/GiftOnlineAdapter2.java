/*
 * Lists the online gifts for the current user's level and lets the user add one through a single
 * shared AddGiftOnlineDialog. loadData requests the list and appends the returned gifts.
 * getItemView builds or reuses GiftOnlineAddItemHolder rows and registers each new holder with a
 * WeakNotifier. An add tap reads the gift from the button's tag, configures the dialog and shows
 * it, and any dismissal of that dialog calls refresh. clearItems releases the registered holders
 * and drops the dialog before clearing the base list.
 */
package com.mireno.game.merchant.gift.online;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.WeakNotifier;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.gift.GiftBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import image.ImageLoader;
import app.gift.model.OnlineGiftListData;
import app.gift.request.QueryOnLineGiftListRequest;

public class GiftOnlineAdapter2 extends BaseListAdapter<GiftOnlineBean> {

    private LayoutInflater inflater;
    /**
     * Holds the holders created in getItemView; notifyListeners runs the release callback on each
     * one it still holds.
     */
    private WeakNotifier<GiftOnlineAddItemHolder> holders;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Created lazily on the first tap and reused afterwards; clearItems sets it back to null.
     */
    private AddGiftOnlineDialog addDialog;
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button is tagged with its item in the holder's bind; a click with no GiftBean
            // tag is ignored.
            if (v.getTag() == null || !(v.getTag() instanceof GiftBean)) {
                return;
            }
            GiftBean item = (GiftBean) v.getTag();
            switch (v.getId()) {
                case R.id.btn_add:
                    if (addDialog == null) {
                        addDialog = new AddGiftOnlineDialog(getContext());
                        addDialog.setOnDismissListener(dismissListener);
                    }
                    // The tapped gift's id goes to setShopId. setCurrentValue is not called here,
                    // so a new dialog starts in add mode.
                    addDialog.setShopId(item.getGiftId());
                    // This guard avoids calling show on a dialog that is already open.
                    if (!addDialog.isShowing()) {
                        addDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Any dismissal, including cancel, reloads the list so each row's add state is fetched again.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            refresh();
        }
    };

    public GiftOnlineAdapter2(Context context, View contentView, ListView listView) {
        super(context, contentView, listView);
        inflater = LayoutInflater.from(context);
        holders = new WeakNotifier<>();
        holders.setCallback(new WeakNotifier.Callback<GiftOnlineAddItemHolder>() {
            @Override
            public void onItem(GiftOnlineAddItemHolder holder) {
                if (holder != null) {
                    holder.release();
                }
            }
        });
    }

    @Override
    public void clearItems() {
        // Avatars are released before the items are cleared, while the holders are still
        // reachable.
        holders.notifyListeners();
        if (addDialog != null) {
            // Dismissing here also fires dismissListener.
            if (addDialog.isShowing()) {
                addDialog.dismiss();
            }
            addDialog = null;
        }
        super.clearItems();
    }

    @Override
    public void loadData() {
        QueryOnLineGiftListRequest request = new QueryOnLineGiftListRequest(new ResponseCallback<OnlineGiftListData>(getContext()) {

            @Override
            public void onSuccess(OnlineGiftListData response) {
                appendItems(response.getGifts());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showMessage(GiftOnlineAdapter2.this.getContext(), errorMsg);
            }
        }, AppState.getCurrentUser().getLevel());
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int type) {
        // A convertView without this holder type as its tag is replaced by a fresh inflation, so
        // only matching rows are rebound.
        if (convertView == null || !(convertView.getTag() instanceof GiftOnlineAddItemHolder)) {
            convertView = inflater.inflate(R.layout.layout_gift_online_add_item_view, parent, false);
            GiftOnlineAddItemHolder holder = new GiftOnlineAddItemHolder(getContext(), convertView, addClickListener);
            convertView.setTag(holder);
            holders.addListener(holder);
        }
        GiftOnlineAddItemHolder holder = (GiftOnlineAddItemHolder) convertView.getTag();
        holder.bind(getItem(position), imageLoader);

        return convertView;
    }
}
