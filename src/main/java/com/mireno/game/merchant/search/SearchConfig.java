/*
 * Holds the settings a SearchDialog reads when it is configured: the adapter class it
 * instantiates, the input hini, the no-data note and icon, an optional title view with its height,
 * whether the keyboard opens, extra params for the adapter, and the item click listener. The
 * constructor fills the defaults from resources, and the setters return this so calls can be
 * chained after it.
 */
package com.mireno.game.merchant.search;

import android.content.Context;
import android.view.View;

import com.mireno.game.merchant.R;

import java.io.Serializable;
import java.util.HashMap;

public class SearchConfig implements Serializable {
    /**
     * Must name a PagedListAdapter subclass with a public (Context, View, ListView) constructor,
     * since SearchDialog builds it by reflection.
     */
    private Class adapterClass;
    private String hini;
    private String noDataNote;
    private View titleView;
    private int noDataIcon;
    /**
     * Taken as dp; zero or less means the title view wraps its content.
     */
    private int titleHeight;
    private boolean showKeyBoard;

    /**
     * Given to SearchableList adapters through setParams each time the dialog is configured.
     */
    private HashMap<String, Object> params = new HashMap<>();

    private OnSearchItemClickListener mOnItemClickListener;

    public SearchConfig(Context context, Class adapterClass) {
        this.hini = context.getString(R.string.game_search_default_hini);
        this.noDataNote = context.getString(R.string.game_search_note_default);
        this.showKeyBoard = true;
        this.noDataIcon = R.mipmap.icon_no_data_default;
        this.adapterClass = adapterClass;
    }

    public SearchConfig setHini(String hini) {
        this.hini = hini;
        return this;
    }

    public SearchConfig setNoDataNote(String noDataNote) {
        this.noDataNote = noDataNote;
        return this;
    }

    public SearchConfig setTitleView(View titleView) {
        this.titleView = titleView;
        return this;
    }

    public SearchConfig setNoDataIcon(int noDataIcon) {
        this.noDataIcon = noDataIcon;
        return this;
    }

    public SearchConfig setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SearchConfig addParams(String key, Object value) {
        this.params.put(key, value);
        return this;
    }

    public SearchConfig setOnItemClickListener(OnSearchItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public OnSearchItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public String getHini() {
        return hini;
    }

    public String getNoDataNote() {
        return noDataNote;
    }

    public int getNoDataIcon() {
        return noDataIcon;
    }

    public Class getAdapterClass() {
        return adapterClass;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public boolean isShowKeyBoard() {
        return showKeyBoard;
    }

    /**
     * Unlike the other setters this returns nothing, so it can't be chained.
     */
    public void setShowKeyBoard(boolean showKeyBoard) {
        this.showKeyBoard = showKeyBoard;
    }

    public View getTitleView() {
        return titleView;
    }

    public int getTitleHeight() {
        return titleHeight;
    }
}
