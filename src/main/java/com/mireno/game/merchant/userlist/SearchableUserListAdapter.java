/*
 * User list that queries the server only while a search keyword is set. The keyword lives in the
 * inherited filter, so loadPage sends it with each request, and an empty keyword shows an empty
 * list without any request.
 */
package com.mireno.game.merchant.userlist;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.mireno.game.merchant.userlist.bean.UserListItem;

import app.ui.list.SearchableList;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchableUserListAdapter extends UserListAdapter implements SearchableList{
	public SearchableUserListAdapter(Context context, View refreshView, ListView listView) {
		super(context, refreshView, listView);
	}


	/**
	 * The keyword is stored before refresh so the request carries it. A null or empty key clears
	 * the list through setData2 with an empty list, the refresh flag and a limit of 20.
	 */
	@Override
	public void setKeyword(String key) {
		filter.setKeyword(key);
		if (TextUtils.isEmpty(key)) {
			setData2(new ArrayList<UserListItem>(), true, 20);
		} else {
			refresh();
		}
	}

	/**
	 * 使用场景：
	 * <ul>
	 * 	<li>1、没有搜索关键字不需要加载，搜索没有结果</li>
	 * 	<li>2、有关键字，则加载</li>
	 * </ul>
	 */
	@Override
	public void reload() {
		// Same rule as setKeyword, applied to the keyword already held by the filter.
		if (TextUtils.isEmpty(filter.getKeyword())) {
			setData2(new ArrayList<UserListItem>(), true, 20);
		} else {
			refresh();
		}
	}

	@Override
	public void setHandler(Handler handler) {

	}

	@Override
	public void setParams(HashMap<String, Object> par) {

	}

}
