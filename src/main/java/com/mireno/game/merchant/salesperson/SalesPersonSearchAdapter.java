/*
 * Sales person list driven by a search box. Setting a keyword reloads the list, while an empty
 * keyword shows an empty list without sending a request. Before the editor opens, it notifies a
 * Handler that it holds weakly.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.ui.list.SearchableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SalesPersonSearchAdapter extends SalesPersonAdapter implements SearchableList {

    private WeakReference<Handler> handlerRef;

    public SalesPersonSearchAdapter(Context context, View emptyView, ListView listView) {
        super(context, emptyView, listView);
    }

    public SalesPersonSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected void loadNextPage() {
        // The handler is held weakly, so the message is dropped once the handler has been
        // collected.
        Handler handler = handlerRef.get();

        if (handler != null) {
            handler.sendEmptyMessage(96315);
        }
    }

    @Override
    public void setHandler(Handler handler) {
        if (handler != null) {
            handlerRef = new WeakReference<>(handler);
        }
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            refresh();
        } else {
            // An empty keyword clears the list locally with page size 20 instead of querying the
            // server.
            setData2(new ArrayList(), true, 20);
        }
    }

    @Override
    public void reload() {
        if (!TextUtils.isEmpty(keyword)) {
            refresh();
        } else {
            setData2(new ArrayList(), true, 20);
        }
    }
}
