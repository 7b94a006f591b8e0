/*
 * Paged adapter that fetches users from the server and renders them in rows. The overridden
 * loadPage builds a UserListRequest from the current filter, page number and page limit and
 * submits it through HttpTaskManager. On success the users go to setData2 and the response total
 * to nextPage, and on error the message is toasted. setFilter swaps the filter and reloads.
 */
package com.mireno.game.merchant.userlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.userlist.bean.UserFilter;
import com.mireno.game.merchant.userlist.bean.UserListItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import merchant.user.model.UserListResult;
import merchant.user.request.UserListRequest;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class UserListAdapter extends PagedListAdapter<UserListItem> {

	/**
	 * Holds getTotal from the last successful response and is returned by loadNextPage; it is 0
	 * until a load succeeds.
	 */
	private int nextPage;

	/**
	 * Created only by the three-argument constructor; with the one-argument constructor it stays
	 * null until setFilter is called.
	 */
	protected UserFilter filter;

	public UserListAdapter(Context context, View refreshView, ListView listView){
		super(context, refreshView, listView);
        filter = new UserFilter();
	}

	public UserListAdapter(Context context) {
		super(context);
	}

	@Override
    public void loadPage(final int pageNum, final int pageLimit, final boolean refresh) {

        // The callback captures refresh and pageLimit, so the response is applied with the same
        // flag and limit as the request that produced it.
        UserListRequest request = new UserListRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse mcbdResponse) {
                UserListResult result = (UserListResult) mcbdResponse;
                onResult(result);
            }

            public void onResult(UserListResult result) {
                setData2(result.getUsers(), refresh, pageLimit);
                nextPage = result.getTotal();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the current rows are left as they are and only a toast is shown.
                ToastUtil.show(getContext(), errorMsg);
            }
        }, filter, pageNum, pageLimit);
        HttpTaskManager.getInstance().submitTask(request);
    }

	@Override
	public View getItemView2(int position, View convertView, ViewGroup parent, int type) {
		// A recycled view is reused only when it is already a UserItemViewHolder. position % 2
		// gives 0 for even rows and 1 for odd ones, so row 5 gets 1.
		if (convertView == null ||
				!(convertView instanceof UserItemViewHolder)) {
			convertView = new UserItemViewHolder(getContext());
		}

		((UserItemViewHolder)convertView).setData(getItem(position), position % 2);

		return convertView;
	}

	public int loadNextPage() {
		return nextPage;
	}

	/**
	 * super.reload() binds to PagedListAdapter's reload, so even on a SearchableUserListAdapter a
	 * new filter reloads without the empty-keyword check.
	 */
	public void setFilter(UserFilter filter) {
		this.filter = filter;
        super.reload();
	}
}
