/*
 * Backs a GridView with a list of items and shows a single empty-state cell while the adapter is
 * flagged as having no data. Subclasses fetch in loadData and hand results to appendItems, which
 * posts them to the handler. The handler replaces the item list, drops duplicates, updates noData,
 * refreshes the grid and tells the GridStateListener. bind attaches the adapter to a grid and can,
 * once before the first draw, size the empty view to the grid's visible area.
 */
package com.mireno.game.merchant.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cyneno.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格适配器基类：无数据时显示空视图，数据通过Handler在主线程更新
 *
 * @param <T> 条目类型
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {
    /**
     * Set by bind and handed out for the empty cell by getNoDataView unless a subclass overrides
     * that method.
     */
    protected View emptyView;

    /**
     * Changed only by the handler, replaceItems and subclasses; the grid sees these rows only
     * while noData is false.
     */
    protected List<T> items = new ArrayList<T>();
    private GridStateListener listener;

    /**
     * Handler message codes: appendItems posts dataMessage with the list as obj, and clearItems
     * posts clearMessage.
     */
    private final int dataMessage = 1;
    private final int clearMessage = 100;

    /**
     * Starts true, so a freshly bound grid shows one empty cell until the first data message is
     * handled.
     */
    protected boolean noData = true;

    /**
     * These values double as view type ids, so they must stay between 0 and getViewTypeCount()
     * minus one.
     */
    protected final int normalType = 0;
    protected final int noDataType = 1;

    private Object lock = new Object();

    private Context context;

    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that constructs the
     * adapter; construct the adapter on the main thread so grid updates happen there.
     */
    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case dataMessage:
                    synchronized (lock) {
                        Logger.logDebug("seeCrash", "MSG_ON_DATA_GET");
                        List data = (List<T>) msg.obj;
                        // replaceItems notifies the grid before noData is updated, but the grid
                        // lays out on a later pass of this Looper, when noData is already set. For
                        // example, three results give noData false and getCount 3, and an empty
                        // list switches the grid to its single empty cell.
                        replaceItems(data);
                        if (items.size() > 0) {
                            noData = false;
                        } else {
                            noData = true;
                        }
                        Logger.logDebug("seeCrash", "notifyDataSetChanged");
                        if (listener != null) {
                            listener.onDataChanged(noData);
                        }
                        Logger.logDebug("MyWalletAdapter", "reflash - " + items.size());
                    }
                    break;
                case clearMessage:
                    // Clearing sets noData to false, so getCount returns 0 and no empty cell shows
                    // until the next data message; the listener is not told.
                    items.clear();
                    noData = false;
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    public BaseGridAdapter(Context context) {
        this.context = context;
    }

    public BaseGridAdapter(Context c, View view, GridView l) {
        this.context = c;
        bind(view,l);
    }

    public void bind(View view, GridView listView) {
        bind(view, listView, true);
    }

    public void bind(final View view, final GridView listView, boolean isFitList) {
        listView.setAdapter(this);
        this.emptyView = view;
        if (isFitList) {
            // Runs once, because the listener removes itself on its first call. It gives the empty
            // view the grid's measured width and the height of its visible part, so the empty cell
            // fills what is on screen. Returning false cancels that frame, so it is drawn again
            // with the new size.
            listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Rect rect = new Rect();
                    listView.getLocalVisibleRect(rect);
                    int width = listView.getMeasuredWidth();
                    int height = rect.height();
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
                    emptyView.setLayoutParams(params);
                    return false;
                }
            });
        }
    }

    @Override
    public int getCount() {
        // With noData the grid gets exactly one cell, the empty view, however many items are held.
        if (noData) {
            return 1;
        } else {
            return items.size();
        }
    }

    @Override
    public synchronized T getItem(int i) {
        Logger.logDebug("TurnoverAdapter", "super p = "+i+"size - " + items.size());
        if (noData) {
            Logger.logDebug("TurnoverAdapter", "isNoData");
            return null;
        }
        if(i<items.size()) {
            return items.get(i);
        }

        Logger.logDebug("TurnoverAdapter", "return null");
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching normalType and noDataType, so the grid never passes the empty view
        // to getItemView as convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (noData) {
            return noDataType;
        }
        return normalType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        if (type == noDataType) {
            // Position and convertView are ignored; the same emptyView instance is returned each
            // time.
            view = getNoDataView();
            if (view == null) {
                Logger.logDebug("MyWalletAdapter", "noDataView is null");
            }
        } else {
            view = getItemView(position,convertView,parent,type);
        }
        return view;
    }

    protected View getNoDataView() {
        return emptyView;
    }

    /**
     * The given list replaces the current items rather than being added to them. A dataMessage
     * still queued is removed first, so if several lists arrive before the handler runs, only the
     * last is applied. A null list is ignored.
     */
    protected synchronized void appendItems(List<T> items) {
        if (items == null) {
            return;
        }
        Logger.logDebug("seeCrash", "simple appendItems");
        handler.removeMessages(dataMessage);
        handler.sendMessage(handler.obtainMessage(dataMessage, items));
    }

    public void clearItems() {
        handler.sendEmptyMessage(clearMessage);
    }

    /**
     * Copies items in order and skips any that equals one already kept, so [a, b, a] becomes [a,
     * b]. Each check scans the kept list, so the cost grows with the square of the size.
     */
    protected void replaceItems(List<T> items) {
        this.items.clear();
        for (T t : items) {
            if (!this.items.contains(t)) {
                this.items.add(t);
            }
        }
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent,int viewType);

    public abstract void loadData();

    /**
     * The listener hears that a refresh started before the subclass loads; results come back
     * through appendItems.
     */
    public void reload() {
        if (listener != null) {
            listener.onRefresh();
        }
        loadData();
    }

    public void refresh() {
        reload();
    }

    public boolean isNoData() {
        return noData;
    }

    public void setStateListener(GridStateListener listener) {
        this.listener = listener;
    }
    
    /**
     * Subclasses override this to change the page size they request.
     */
    protected int getPageSize() {
    	return 20;//默认每页返回20条
    }

    /**
     * Counts the real items, unlike getCount, which returns 1 for the empty cell.
     */
    public int getItemCount(){return items.size();}

    public interface GridStateListener {
        void onRefresh();

        void onDataChanged(boolean empty);
    }



}
