/*
 * Paged list of users selected by keyword. setKeyword stores the keyword and reloads. loadPage
 * submits an AddCoinsUserListRequest with the keyword and paging values and passes the users to
 * setData2, showing a toast on error. getItemView2 recycles row views through a UserListViewHolder
 * kept in the view tag. The inflater is protected so subclasses can inflate their own row layouts.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import callback.ResponseCallback;
import app.coin.request.AddCoinsUserListRequest;
import app.coin.result.UserListResult;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.addcoin.UserListViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.userlist.bean.UserListItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import java.util.HashMap;

public class UserSelectAdapter extends PagedListAdapter<UserListItem> implements
        SearchableList {
    private String keyword;
    /**
     * Created once in the constructor from the context; subclasses use it in their own
     * getItemView2.
     */
    protected LayoutInflater inflater;

    public UserSelectAdapter(Context context, View headerView,
            ListView listView) {
        super(context, headerView, listView);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void setKeyword(String keyword) {
        // Unlike the other list views in this package, an empty or null keyword still triggers
        // reload instead of clearing the list.
        this.keyword = keyword;
        reload();
    }

    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        AddCoinsUserListRequest request = new AddCoinsUserListRequest(
                new ResponseCallback(getContext()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Casts to UserListResult, so any other response type throws
                        // ClassCastException.
                        onResult((UserListResult) response);
                    }

                    public void onResult(UserListResult arg0) {
                        setData2(arg0.getUsers(), refresh, pageSize);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(UserSelectAdapter.this.getContext(), msg);
                    }

                }, keyword, pageIndex, pageSize);
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent,
            int viewType) {
        // A view is reused only when its tag holds a UserListViewHolder, so a view tagged with
        // another holder type is inflated again. The second bind argument is (position - 1) % 2:
        // it alternates 0 and 1 from position 1 and is -1 at position 0.
        if (convertView == null || !(convertView.getTag() instanceof UserListViewHolder)) {
            convertView = inflater.inflate(R.layout.layout_add_coin_user_select_item_view, parent,
                    false);
            convertView.setTag(new UserListViewHolder(getContext(), convertView));
        }
        ((UserListViewHolder) convertView.getTag()).bindUser(getItem(position),
                (position - 1) % 2);
        return convertView;
    }

    @Override
    public void setParams(HashMap<String, Object> params) {

    }

    @Override
    public void setHandler(Handler handler) {

    }
}
