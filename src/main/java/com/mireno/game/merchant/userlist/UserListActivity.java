/*
 * Lists users in a ListView backed by UserListAdapter, with a search view, a time selector and a
 * filter screen narrowing what is shown. The adapter refreshes on every onResume, and each data
 * change posts a message so the count label is updated from the handler. The time selector and the
 * filter screen's result both build a UserFilter, set its min and max amounts from the selector's
 * start and end values, and hand it to the adapter. A tap on a list row or a search result opens
 * UserDetailsActivity with the item's getTotal value as the id.
 */
package com.mireno.game.merchant.userlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.search.OnSearchItemClickListener;
import com.mireno.game.merchant.search.SearchConfig;
import com.mireno.game.merchant.search.SearchView;
import com.mireno.game.merchant.userlist.bean.UserFilter;
import com.mireno.game.merchant.userlist.bean.UserListItem;

public class UserListActivity extends BaseMerchantActivity{

    private TimeSelectView timeSelectView;
    private TextView itemCountView;
    private ListView listView;
    private BackBarView backBar;
    private SearchView searchView;
    private UserListAdapter adapter;
    private UserFilter filter;

    private static final int REQUEST_FILTER = 1;

    private static final int MSG_UPDATE_COUNT = 2;
    /**
     * Runs on the thread that created the activity; the label shows the number returned by
     * adapter.loadNextPage, and the message's what value is not read.
     */
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            itemCountView.setText(getString(R.string.user_list_num, String.valueOf(adapter.loadNextPage())));
        }
    };

   private OnSearchItemClickListener searchItemListener = new OnSearchItemClickListener() {
        @Override
        public void onItemClick(BaseListAdapter adapter, int position, long itemId) {
            // This adapter is the search result adapter passed in, not the list's own; the dialog
            // is closed before the detail screen opens.
            if (adapter != null) {
                searchView.dismissDialog();
                UserListItem userListItem = (UserListItem) adapter.getItem(position);
                UserDetailsActivity.start(UserListActivity.this, userListItem.getTotal());
            }
        }
    };

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_img:
                    // Opened with REQUEST_FILTER so onActivityResult can recognise the returned
                    // filter.
                    UserListFilterActivity.start(UserListActivity.this, REQUEST_FILTER);
                    break;
            }
        }
    };




    public static void start(Context context) {
        Intent intent = new Intent(context, UserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initViews();
    }

    private void initViews(){
        backBar = (BackBarView) findViewById(R.id.back_bar);
        searchView = (SearchView) findViewById(R.id.search_view);
        timeSelectView = (TimeSelectView)findViewById(R.id.view_time_select);
        itemCountView = (TextView)findViewById(R.id.tv_user_list_item_num);
        listView = (ListView)findViewById(R.id.user_list);

        setupAdapter();
        bindListeners();
        // The search dialog gets the adapter class, the hint, the click listener above, and a
        // title view inflated without a parent.
        SearchConfig config = new SearchConfig(this, SearchableUserListAdapter.class)
                .setHini(getString(R.string.game_search_user_list_hint))
                .setOnItemClickListener(searchItemListener)
                .setTitleView(LayoutInflater.from(this).inflate(R.layout.include_user_list_title, null));

        searchView.setConfig(config);
    }

    private void bindListeners() {
        backBar.setBackClickListener(navClickListener);
        backBar.setRightClickListener(navClickListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapter != null) {
                    UserListItem user = (UserListItem) adapter.getItem(i);
                    // getTotal is the value UserDetailsActivity takes as the user id.
                    UserDetailsActivity.start(UserListActivity.this, user.getTotal());
                }
            }
        });
        timeSelectView.setOnBtnChangeListener(new TimeSelectView.OnTimeChangeListener() {
            @Override
            public void onTimeChanged() {
                if (adapter != null) {
                    // A fresh filter carries only the selector's range, so criteria from an
                    // earlier filter screen result are dropped on a time change.
                    UserFilter filter = new UserFilter();
                    filter.setMinAmount(Long.valueOf(timeSelectView.getStartTime()));
                    filter.setMaxAmount(Long.valueOf(timeSelectView.getEndTime()));
                    adapter.setFilter(filter);
                }

            }
        });
    }

    private void setupAdapter() {
        // The empty-data view is handed to the adapter together with the list.
        MerchantNoDataView view = new MerchantNoDataView(this );
        adapter = new UserListAdapter(this, view, listView);
        adapter.setStateListener(new BaseListAdapter.StateListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onDataChanged(boolean empty) {
                // Posting to countHandler defers the label update until after the adapter's
                // callback returns.
                countHandler.sendEmptyMessage(MSG_UPDATE_COUNT);
            }
        });
        listView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here reloads the list whenever the screen returns, including after the detail
        // or filter screen.
        adapter.refresh();
    }

    private void applySearchMethod(int method) {

        SearchConfig config = searchView.getConfig();

        // Adds the method under the "method" key, then reapplies the config so the search view
        // uses it.
        config.addParams("method", method);

        searchView.setConfig(config);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the filter screen is applied; a cancelled one keeps the
        // current filter.
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK) {
            filter = (UserFilter) data.getParcelableExtra("extra.filter");
            // The returned filter gets the selector's current start and end values as its amount
            // range before it reaches the adapter.
            filter.setMinAmount(Long.valueOf(timeSelectView.getStartTime()));
            filter.setMaxAmount(Long.valueOf(timeSelectView.getEndTime()));

            if (adapter != null) {
                adapter.setFilter(filter);
            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }


}
