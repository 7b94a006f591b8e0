/*
 * Serves a ViewPager whose pages are the ExchangeGiftViewHolder views themselves, so the object
 * returned for each page is the view and isViewFromObject compares by identity. setGiftViews
 * replaces the whole list and notifies the pager, and getItemPosition makes the pager rebuild
 * every page.
 */
package com.mireno.game.merchant.exchange;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyneno.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    private List<ExchangeGiftViewHolder> giftViews = new ArrayList<>();

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        Logger.logDebug("xxfxxf", "destroyItem " + position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A view that still has a parent would throw when added to another group, so it is first
        // detached from any earlier container.
        View view = giftViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return giftViews.size();
    }

    public void setGiftViews(List<ExchangeGiftViewHolder> giftViews) {
        for (int i = 0; i < giftViews.size(); i++) {
            Logger.logDebug("xxfxxf", "setViewList " + giftViews.get(i).getBean().getPresentName());
        }
        // The caller's list is copied, so later changes to it do not alter the pages.
        this.giftViews.clear();
        this.giftViews.addAll(giftViews);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so a new gift list replaces the old pages.
        return POSITION_NONE;
    }

}
