/*
 * Calls the subclass's loadData each time a content view is created, and lets callers ask for a
 * reload that runs only after the first creation.
 */
package com.mireno.game.merchant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMerchineTabFragment extends BaseMerchantFragment {

    private boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = createContentView(inflater, container, savedInstanceState);
        // loaded is set before loadData and never cleared, so after the first onCreateView every
        // reloadIfLoaded call reloads.
        loaded = true;
        loadData();
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void reloadIfLoaded(){
        if(loaded) loadData();
    }

    protected abstract void loadData();

}
