/*
 * Compound view wrapping a search button that opens a lazily created SearchDialog. The dialog is
 * built on the first click after a config has been set and is reused afterwards; setConfig
 * forwards later configs to it, and dismissDialog closes it if it is showing.
 */
package com.mireno.game.merchant.search;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class SearchView extends LinearLayout{
    private TextView searchButton;

    private SearchConfig searchConfig;

    private SearchDialog searchDialog;

    /**
     * Clicks before any config is set do nothing; a dialog already on screen is not shown again.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (searchConfig != null) {
                if (searchDialog == null) {
                    searchDialog = new SearchDialog(getContext());
                    searchDialog.setConfig(searchConfig);
                }

                if (!searchDialog.isShowing()) {
                    searchDialog.show();
                }
            }
        }
    };

    public SearchView(Context context) {
        super(context);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout a child of this view, so the button is
        // found inside it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search, this, true);

        searchButton = (TextView) rootView.findViewById(R.id.btn_search);

        searchButton.setOnClickListener(searchClickListener);
    }

    /**
     * Also pushes the config to an existing dialog, which adds a title view only the first time.
     */
    public void setConfig(SearchConfig config) {
        this.searchConfig = config;
        if (searchDialog != null) {
            searchDialog.setConfig(config);
        }
    }

    public SearchConfig getConfig() {
        return searchConfig;
    }

    /**
     * Replaces the built-in listener, so the button no longer opens the dialog.
     */
    public void setOnSearchBtnClick(View.OnClickListener listener) {
        searchButton.setOnClickListener(listener);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissDialog() {
        if (searchDialog != null) {
            if (searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
        }
    }
}
