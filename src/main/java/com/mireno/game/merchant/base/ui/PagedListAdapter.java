/*
 * Adapter base that loads a list in pages: subclasses send requests in loadPage and build item
 * rows in getItemView2, and results come back through replaceItems. Rows come in three types: a
 * single no-data row, normal item rows, and a trailing load-more row that stays until a page comes
 * back short. currentPage, loadingMore, refreshing and endReached are shared by the paging,
 * refresh and result paths, and loadingMore stays set from each request until replaceItems clears
 * it.
 */
package com.mireno.game.merchant.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.ui.LoadMoreHolder;

import java.util.List;

/**
 * 支持分页加载数据的适配器
 *
 * @param <T> 里面的Item
 */
public abstract class PagedListAdapter<T> extends BaseListAdapter<T> {

    protected final int firstPage = 2;
    protected boolean endReached = false;
    private int currentPage = 1;

    private boolean refreshing = false; // 正在刷新数据

    private boolean loadingMore = false;

    private int filterType = 0;

    public PagedListAdapter(Context context) {
        super(context);
    }

    public PagedListAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // With no data the list holds just the no-data row; otherwise one row is added for
        // load-more, so 20 items with no end reached give 21 rows.
        if (noData) {
            return 1;
        }

        return items.size() + (endReached ? 0 : 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (noData) {
            return 1; // 无数据
        }

        // Only the last row is load-more, and only while more pages may exist.
        if (position == getCount() - 1 && !endReached) {
            return 2; // 加载更多
        }

        return 0; // 普通条目
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int viewType) {
        if (viewType == 2) {
            if (convertView == null || !(convertView.getTag() instanceof LoadMoreHolder)) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_loadmore, null);
                LoadMoreHolder loadMoreHolder = new LoadMoreHolder(convertView);
                convertView.setTag(loadMoreHolder);
            }

            // Binding the load-more row is the trigger for paging. While a page request is
            // pending, the first page's included, further binds send no new request.
            loadNextPage();
        } else {
            convertView = getItemView2(position, convertView, parent, viewType);
        }

        return convertView;
    }

    public abstract View getItemView2(int position, View convertView, ViewGroup parent, int viewType);

    /**
     * A null list is dropped without changing the filter type or the refresh flag.
     */
    protected synchronized void setData2(List<T> list, boolean isRefresh, int filterType) {
        if (list == null) {
            return;
        } else {
            this.filterType = filterType;
        }

        this.refreshing = isRefresh;

        appendItems(list);
    }

    @Override
    protected synchronized void replaceItems(List<T> list) {
        // A page shorter than getPageSize() ends paging: with a size of 20, a 20-item page keeps
        // the load-more row and a 7-item page removes it.
        if (list == null || list.size() < getPageSize()) {
            endReached = true;
        } else {
            endReached = false;
        }

        if (currentPage == 1 || refreshing) {
            // 新查询，清空所有数据
            items.clear();
        }

        for (T t : list) {
            // Items already present by equals() are skipped, so a page that overlaps what is shown
            // adds no duplicates.
            if (!items.contains(t)) {
                items.add(t);
            }
        }

        refreshing = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private void loadNextPage() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // The counter moves before the request, so the call after the first page asks for page 2.
        currentPage++;

        loadPage(currentPage, getPageSize(), false);
    }

    @Override
    public void refresh() {
        // When the end has been reached, the page counter is stepped back by one, not below 1.
        if (endReached && currentPage > 1) {
            currentPage--;
        }

        loadingMore = true;
        // Page 1 is asked for with a size that covers every item shown, at least one page: 45
        // items request 45, 7 items request 20. Setting loadingMore keeps the load-more row from
        // starting a paging request meanwhile.
        loadPage(1, items.size() < getPageSize() ? getPageSize() : items.size(), true);
    }

    public abstract void loadPage(int page, int pagesize, boolean isFirstLoad);

    /**
     * 获取加载数据的总数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void loadData() {
        // With currentPage back at 1, replaceItems clears the old items before adding the result.
        currentPage = 1;
        loadingMore = true;
        loadPage(currentPage, getPageSize(), true);
    }

    @Override
    public void clearItems() {
        // Resetting the flag brings the load-more row back for the next load.
        endReached = false;
        super.clearItems();
    }

    protected void showProgress() {
        if (getContext() instanceof BaseMerchantActivity) {
            ((BaseMerchantActivity) getContext()).showLoading("");
        }
    }

    protected LoadingHelper getRequestManager() {
        if (getContext() instanceof BaseMerchantActivity) {
            return ((BaseMerchantActivity) getContext()).loadingDialog;
        }

        return null;
    }

    protected void hideProgress() {
        if (getContext() instanceof BaseMerchantActivity) {
            ((BaseMerchantActivity) getContext()).hideLoading();
        }
    }

    @Override
    protected int getPageSize() {
        return 20;
    }
}
