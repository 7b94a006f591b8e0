package com.cyneno.common.ui.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps item views removed from the wheel for reuse. currentScrap holds views whose index is valid
 * or wraps on a cyclic wheel; otherScrap holds views for out-of-range indices on a non-cyclic
 * wheel.
 */
public class ViewRecycler {

    private WheelView wheelView;
    private List<View> currentScrap; // 可用的View集合
    private List<View> otherScrap; // 不用的View集合

    // wheel view
    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Recycles items from specified layout. There are saved only items not
     * included to specified range. All the cleared items are added to recycle
     * 
     * @param layout
     *            the layout containing items to be cleared
     * @return first item position
     */
    public int recycleItems(LinearLayout layout, int firstItem, WheelAdapter adapter) {
        int index = firstItem;
        // i advances only when a child is kept, since removeViewAt shifts later children down;
        // index advances every pass and tracks child i's adapter index.
        for (int i = 0; i < layout.getChildCount();) {
            if (!adapter.contains(index)) {
                cacheView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    // Only removals at position 0 move the start, so the result is the new first
                    // child's adapter index. E.g. firstItem 5, child for 5 outside the adapter's
                    // range: firstItem becomes 6.
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets the first view from current list
     * 
     * @return the first view
     */
    public View pollCurrentScrap() {
        return pollFirst(currentScrap);
    }

    /**
     * Gets the first view from the other list
     * 
     * @return the first view
     */
    public View pollOtherScrap() {
        return pollFirst(otherScrap);
    }

    /**
     * Clears all views
     */
    public void clearScraps() {
        if (currentScrap != null) {
            currentScrap.clear();
        }
        if (otherScrap != null) {
            otherScrap.clear();
        }
    }

    /**
     * Add view to specified list
     * 
     * @param view
     *            the view to be added
     * @param scrap
     *            the list to add view to
     * @return the list view was added to
     */
    private List<View> addToScrap(View view, List<View> scrap) {
        // Lists are created lazily, so either may be null until first use; clearScraps and
        // pollFirst check for that.
        if (scrap == null) {
            scrap = new LinkedList<View>();
        }
        scrap.add(view);
        return scrap;
    }

    /**
     * Add view to current list if its index is valid or to the other list
     * 
     * @param view
     *            the view to be added
     */
    private void cacheView(View view, int index) {
        int size = wheelView.getViewAdapter().getItemsCount();

        if ((index < 0 || index >= size) && !wheelView.isCyclic()) {
            this.otherScrap = addToScrap(view, otherScrap);
        } else { // index was changed
            // Wraps into 0..size-1, e.g. with size 10: -3 becomes 7 and 12 becomes 2.
            while (index < 0) {
                index = size + index;
            }
            index %= size;
            this.currentScrap = addToScrap(view, currentScrap);
        }
    }

    /**
     * Gets the first view from specified list
     * 
     * @param scrap
     *            the list view be taken
     * @return the first view, or null if list is empty
     */
    private View pollFirst(List<View> scrap) {
        // Returns null when the list is empty or was never created, so the caller has to build a
        // fresh view.
        if (scrap != null && scrap.size() > 0) {
            View view = scrap.get(0);
            scrap.remove(0);
            return view;
        }
        return null;
    }
}
