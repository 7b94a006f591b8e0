/*
 * Combines a PullToRefresh layout and a ListView, inflated from layout_pull_reflash_base, and
 * links the pull gesture to a BaseListAdapter. setAdapter installs an internal listener on the
 * adapter and makes each pull call adapter.reload, which runs the adapter's loadData. When the
 * adapter later reports data, the update time is stamped if a refresh is showing, and the event is
 * passed on to the listener from setOnQueryListener.
 */
package com.mireno.game.merchant.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.cyneno.common.Logger;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.PullToRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将下拉刷新和listview封装在一起
 */
public class PullToReflashView extends FrameLayout {

    private PullToRefresh refreshLayout;
    private ListView listView;
    private BaseListAdapter adapter;
    private BaseListAdapter.StateListener queryListener;

    /**
     * setAdapter installs this on the adapter, replacing any listener set there before, so outside
     * code listens through setOnQueryListener.
     */
    private BaseListAdapter.StateListener adapterListener = new BaseListAdapter.StateListener() {
        @Override
        public void onRefresh() {

        }
        
        @Override
        public void onDataChanged(boolean empty) {
        	if(refreshLayout.isRefreshing()) {
                // Shows only the time of day in 24-hour form, such as 14:05:09, using the default
                // locale.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                refreshLayout.setUpdateTime(formatter.format(new Date(System.currentTimeMillis())));
            }
            // Only onDataChanged is passed on; queryListener.onRefresh is never called from this
            // class.
            if (queryListener != null) {
                queryListener.onDataChanged(empty);
            }
        }
    };
    
    public PullToReflashView(Context context) {
        super(context);
        initViews();
    }

    public PullToReflashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullToReflashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullToReflashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pull_reflash_base, this, true);
        refreshLayout = (PullToRefresh)view.findViewById(R.id.refresh_pool);
        listView = (ListView)view.findViewById(R.id.list);
        setBackgroundColor(getContext().getResources().getColor(R.color.fire_main_bg));
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * This does not attach the adapter to the list; BaseListAdapter.bind with getListView() does
     * that.
     */
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setStateListener(adapterListener);
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onUpdate() {
                // Goes through reload, so adapterListener sees onRefresh before loadData runs.
                PullToReflashView.this.adapter.reload();
            }
        });
    }

    public void setOnQueryListener(BaseListAdapter.StateListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setDivider(int color, int height) {
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(height);
    }

    public void setDividerDrawable(int drawableId, int height) {
        listView.setDivider(getResources().getDrawable(drawableId));
        listView.setDividerHeight(height);
    }

    public void setBackgroundColor4Bg(int color) {
        // Sets the same color on both the pull layout and the list.
        refreshLayout.setBackgroundColor(color);
        listView.setBackgroundColor(color);
    }

    public void setHeaderDividers(int height) {
        Logger.logDebug("hahhahaha", "setHeaderDividers called");
        View view = new View(getContext());
        // Full width, with the height passed through dp2px; each call adds one more blank header
        // above the rows.
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ToastUtil.dp2px(getContext(), (float) height)));
        listView.addHeaderView(view);
    }
}
