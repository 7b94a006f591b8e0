/*
 * Callback receiving the adapter, position and id of a tapped search result.
 */
package com.mireno.game.merchant.search;

import com.mireno.game.merchant.base.ui.BaseListAdapter;

public interface OnSearchItemClickListener {
    void onItemClick(BaseListAdapter adapter, int position, long itemId);
}
