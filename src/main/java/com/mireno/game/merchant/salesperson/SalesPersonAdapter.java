/*
 * Shows the paged list of sales persons and handles the edit and delete buttons on each row.
 * loadPage asks the server for one page filtered by keyword and hands the persons to the base
 * paging adapter. Rows are SalesPersonItemViewHolder views that share one click listener. Delete
 * asks for confirmation, then removes the row locally and sends the delete request; success is
 * reported by a toast through a Handler. loadNextPage is an empty hook called before the edit
 * screen opens.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import callback.ResponseCallback;
import app.merchant.cooperator.CashierListTask;
import app.merchant.cooperator.DelCashierTask;
import app.model.BaseResponse;
import app.salesdata.model.SalesPersonList;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.ActionDialog;

import java.util.List;

public class SalesPersonAdapter extends PagedListAdapter<SalesPersonItem> {

    /**
     * Search term sent with every page request; it stays null here unless a subclass sets it.
     */
    protected String keyword;

    public SalesPersonAdapter(Context context) {
        super(context);
    }

    public SalesPersonAdapter(Context context, View emptyView, ListView listView) {
        super(context, emptyView, listView);
    }

    @Override
    public void loadPage(final int pageNumber, final int pageSize, boolean refresh) {
        // Copied to a final local so the anonymous callback can read it.
        final boolean fresh = refresh;
        CashierListTask cashierListTask = new CashierListTask(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse result) {
                SalesPersonList list = (SalesPersonList) result;
                handleList(list);
            }

            public void handleList(SalesPersonList result) {
                List<SalesPersonItem> list = result.getPersons();

                setData2(list, fresh, pageSize);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        }, keyword, pageNumber, pageSize);
        HttpTaskManager.getInstance().submitTask(cashierListTask);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int viewType) {

        // A recycled view is reused only if it is a SalesPersonItemViewHolder; a new one gets the
        // shared click listener once, when it is created.
        if (convertView == null || !(convertView instanceof SalesPersonItemViewHolder)) {
            convertView = new SalesPersonItemViewHolder(getContext());
            ((SalesPersonItemViewHolder) convertView).setActionListener(itemClickListener);
        }

        ((SalesPersonItemViewHolder) convertView).setData(getItem(position));

        return convertView;
    }

    protected void loadNextPage() {

    }

    /**
     * Built without a Looper argument, so it posts to the thread that created the adapter; the
     * delete callback uses it to show the success toast there.
     */
    private android.os.Handler deleteHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.show(getContext(), getContext().getString(R.string.salesperson_delet_success));
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast to SalesPersonItem, so only views tagged with one should use this
            // listener; views without a tag are ignored.
            Object tag = v.getTag();
            if (tag != null) {
                SalesPersonItem item = (SalesPersonItem) tag;

                int id = v.getId();
                switch (id) {
                    case R.id.btn_edit:
                        // Hook that runs before the editor opens; it is empty here and overridden
                        // by the search adapter.
                        loadNextPage();
                        SalesPersonEditActivity.start(getContext(), item);
                        break;
                    case R.id.btn_cancel:
                        deleteItem(item);
                        break;
                }
            }
        }
    };

    protected void deleteItem(final SalesPersonItem item) {
        final ActionDialog dialog = new ActionDialog(getContext());
        dialog.setMessage(getContext().getString(R.string.salesperson_delete))
                .setPositiveColor(R.color.game_4da1ff).setNegativeColor(R.color.game_4da1ff).setPositiveButton(R
                .string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed and the list redrawn right after the request is queued,
                // before the server answers; onError only shows a toast and does not put the row
                // back.
                deleteSalesPerson(item.getUserId());
                SalesPersonAdapter.this.items.remove(item);
                SalesPersonAdapter.this.notifyDataSetChanged();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    private void deleteSalesPerson(final int userId) {
        DelCashierTask delCashierTask = new DelCashierTask(new ResponseCallback<BaseResponse>(getContext()) {
            @Override
            public void onSuccess(BaseResponse result) {
                deleteHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(getContext(), msg);
            }
        }, userId);

        HttpTaskManager.getInstance().submitTask(delCashierTask);

    }
}
