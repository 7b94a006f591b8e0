/*
 * Paged list adapter for sales partners. loadPage fetches one page from the server with
 * CooperatorListTask, filtered by keyword, and hands the result to setData2. getItemView2 reuses
 * or creates SalesPartnerItemViewHolder rows, and all rows share one click listener. Tapping edit
 * calls the loadNextPage hook and then opens SalesPartnerEditActivity; tapping cancel asks for
 * confirmation, then sends a DelCooperatorTask, removes the item and redraws. The delete success
 * toast arrives through deleteHandler.
 */
package com.mireno.game.merchant.salesperson.partner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import callback.ResponseCallback;
import app.merchant.cooperator.CooperatorListTask;
import app.merchant.cooperator.DelCooperatorTask;
import app.salesdata.model.SalesPartnerList;
import app.model.BaseResponse;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

public class SalesPartnerListAdapter extends PagedListAdapter<SalesPartnerItem> {

    /**
     * 搜索关键字
     */
    protected String keyword;

    public SalesPartnerListAdapter(Context context) {
        super(context);
    }

    public SalesPartnerListAdapter(Context context, View emptyView, ListView resultList) {
        super(context, emptyView, resultList);
    }

    @Override
    public void loadPage(final int pageNum, final int pageSize, final boolean refresh) {
        // refresh is passed through so setData2 can replace rather than append on the first
        // page.
        CooperatorListTask task = new CooperatorListTask(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse data) {
                // The response is cast to SalesPartnerList, so the task must deliver that type to
                // this callback.
                SalesPartnerList list = (SalesPartnerList)data;
                SalesPartnerListAdapter.this.setData2(list.getPartners(), refresh, pageSize);
            }

            @Override
            public void onError(int code, String ex) {
                ToastUtil.showToast(SalesPartnerListAdapter.this.getContext(), ex);
            }
        }, keyword, pageNum, pageSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    public View getItemView2(int position, View view, ViewGroup parent, int type) {
        SalesPartnerItemViewHolder holder = null;
        // A convert view of another type is not reused; a new row is built and gets the shared
        // listener once, when it is created.
        if (view == null || !(view instanceof SalesPartnerItemViewHolder)) {
            holder = new SalesPartnerItemViewHolder(getContext());
            holder.setClickListener(itemClickListener);
            view = holder;
        }
        // Either branch leaves view as a SalesPartnerItemViewHolder, so this cast cannot fail.
        holder = (SalesPartnerItemViewHolder) view;
        holder.setData(getItem(position));
        return view;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows set the tag in setData; a view without a tag has not been bound yet and is
            // ignored.
            if (v.getTag() == null) {
                return;
            }
            final SalesPersonItem item = (SalesPersonItem) v.getTag();
            switch (v.getId()) {
                case R.id.btn_edit:
                    // The hook runs before the edit screen opens; it does nothing here, and in the
                    // search subclass it notifies the search view's handler.
                    loadNextPage();
                    SalesPartnerEditActivity.start(getContext(), item);
                    break;
                case R.id.btn_cancel:
                    showDeleteConfirm(item);
                    break;
            }
        }
    };

    protected void loadNextPage() {
    }

    /**
     * Confirmation dialog with the same colour on both buttons; only the positive button deletes.
     */
    protected void showDeleteConfirm(final SalesPersonItem item) {
        final ActionDialog dialog = new ActionDialog(getContext());
        dialog.setContent(getContext().getString(R.string.salesperson_partner_delete)).setNegativeTextColor(R.color.game_4da1ff)
                .setPositiveTextColor(R.color.game_4da1ff).setPositiveButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent, and the item is removed from items and the list redrawn at
                // once, without waiting for the server's reply; if the delete fails, only a toast
                // is shown and the row stays gone until the list is loaded again.
                deletePartner(item.getUserId());
                items.remove(item);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除销售伙伴
     */
    private void deletePartner(int pid) {
        // Success is routed through deleteHandler with code 1, the only code that handler acts on.
        DelCooperatorTask delTask = new DelCooperatorTask(new ResponseCallback<BaseResponse>(getContext()) {
            @Override
            public void onSuccess(BaseResponse data) {
                deleteHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(int code, String ex) {
                ToastUtil.showToast(SalesPartnerListAdapter.this.getContext(), ex);
            }
        }, pid);
        HttpTaskManager.getInstance().submitTask(delTask);
    }

    /**
     * 提示删除的handler
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.salesperson_delet_success));
                    break;
            }
        }

    };
}
