/*
 * Search variant of the partner list adapter, driven by the search view through SearchableList.
 * setKeyword stores the filter and refreshes, and reload repeats that refresh with the stored
 * keyword. An empty keyword clears the list instead of querying the server. Tapping edit also
 * notifies the search view's handler through a weak reference.
 */
package com.mireno.game.merchant.salesperson.partner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;

import app.ui.list.SearchableList;

public class SalesPartnerSearchAdapter extends SalesPartnerListAdapter implements SearchableList{

	/**
	 * Held weakly so the adapter does not keep the search view's handler alive.
	 */
	private WeakReference<Handler> handlerRef;

	public SalesPartnerSearchAdapter(Context context, View emptyView, ListView resultList) {
		super(context, emptyView, resultList);
	}

	public SalesPartnerSearchAdapter(Context context) {
		super(context);
	}

	@Override
	protected void loadNextPage() {
		Handler handler = handlerRef.get();
		if (handler != null) {
			// message code understood by the search view's handler
			handler.sendEmptyMessage(96315);
		}
	}

	@Override
	public void setHandler(Handler handler) {
		// A null argument leaves any earlier reference in place.
		if(handler != null){
			handlerRef = new WeakReference<Handler>(handler);
		}
	}

	@Override
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		// An empty keyword replaces the list with an empty first page of size 20 instead of
		// loading every partner.
		if(!TextUtils.isEmpty(keyword)){
			this.refresh();
		}else {
			setData2(new ArrayList<SalesPartnerItem>(), true, 20);
		}
	}

	/**
	 * Extra parameters are ignored; the keyword is the only filter.
	 */
	@Override
	public void setParams(HashMap<String, Object> params) {
	}

	@Override
	public void reload() {
		if(!TextUtils.isEmpty(keyword)){
			this.refresh();
		}else {
			setData2(new ArrayList<SalesPartnerItem>(), true, 20);
		}
	}

}
