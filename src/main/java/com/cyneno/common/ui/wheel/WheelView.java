package com.cyneno.common.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件。当前项停在正中，上下露出相邻几项；手指拖动或快速滑动后回弹到最近的一项。
 *
 * The item views come from the WheelViewAdapter and sit in an inner vertical LinearLayout that is
 * never attached to the window: the wheel measures, lays out and draws it itself, moved by the
 * scroll offset. Views that scroll out of sight go to the ViewRecycler and are handed back to the
 * adapter for reuse. WheelScroller turns touches and flings into scroll distances.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5; // 默认可见项数
    private static final int DIVIDER_COLOR = 0xFFDDDDDD; // 选中区上下分隔线颜色
    private static final float DIVIDER_WIDTH_DP = 1f;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0; // 当前项
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight = 0; // 项高，0 表示还没量出
    private boolean isCyclic = false; // 是否循环

    /** 各项的 View，不挂到窗口上，由 onDraw 画出 */
    private LinearLayout itemsLayout;
    /**
     * Index of the first child of itemsLayout. On a cyclic wheel it is not wrapped: the children
     * stand for firstItem, firstItem + 1, ... counted around currentItem.
     */
    private int firstItem;
    private ViewRecycler recycler = new ViewRecycler(this);

    private WheelScroller scroller;
    private boolean isScrollingPerformed; // 滚动中（从开始滚动到回弹结束）
    /** 当前项偏离正中的像素，正数表示内容向下移 */
    private int scrollingOffset;

    private int state = WheelStateListener.STATE_IDLE;
    private boolean touching; // 手指在控件上
    private float downY; // 按下时的 y
    private boolean scrollingAtDown; // 按下时是否正在滚动（按住停下不算点击）
    private int touchSlop;

    private Paint dividerPaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();
    private List<WheelStateListener> stateListeners = new LinkedList<WheelStateListener>();

    /**
     * Scroll distances follow the WheelScroller's sign: positive moves the content down, so
     * earlier items come to the centre.
     */
    private WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
        @Override
        public void onScrollStart() {
            isScrollingPerformed = true;
            // A scroll that starts under the finger is dragging; one started by a fling or by code
            // is settling.
            setState(touching ? WheelStateListener.STATE_DRAGGING : WheelStateListener.STATE_SETTLING);
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(WheelView.this);
            }
        }

        @Override
        public void onScroll2(int distance) {
            doScroll(distance);
        }

        @Override
        public void onScrollEnd() {
            // Any offset left when the scroller stops is dropped here, including the 1 px that
            // onTouchUp does not settle.
            scrollingOffset = 0;
            invalidate();
            setState(WheelStateListener.STATE_IDLE);
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }

        @Override
        public void onTouchUp() {
            // 回弹：把剩下的偏移滚回 0，当前项停在正中
            if (Math.abs(scrollingOffset) > 1) {
                scroller.startScroll(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new WheelScroller(context, scrollListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(Math.max(1f,
                DIVIDER_WIDTH_DP * context.getResources().getDisplayMetrics().density));
    }

    /**
     * 设置可见项数，决定控件高度没有写死时的高度
     */
    public void setVisibleItems(int count) {
        // At least 1, so getItemHeight never divides by zero and the measured height is never zero
        // items.
        visibleItems = Math.max(count, 1);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the data. The old adapter's views are dropped, not reused, since they belong to it. The
     * current index is kept, or moved to the last item if the new data is shorter; listeners are
     * not told.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        recycler.clearScraps();
        itemsLayout.removeAllViews();
        // Cleared so the item height is measured again from the new adapter's views.
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            // An empty adapter leaves the current item at 0.
            currentItem = Math.max(count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index, animated, false);
    }

    /**
     * 设置当前项
     *
     * @param index       项下标；超出范围时循环滚轮换算到范围内，非循环滚轮忽略
     * @param animated    是否滚动过去
     * @param forceNotify 下标没变时也通知 OnWheelChangedListener（新换了数据后用它刷新显示）
     */
    public void setCurrentItem(int index, boolean animated, boolean forceNotify) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // For example, with 12 items, -1 becomes 11.
            index = wrapIndex(index, count);
        }
        if (index == currentItem) {
            if (forceNotify) {
                // Old and new values are equal in this notification.
                notifyChangingListeners(currentItem, currentItem);
                invalidate();
            }
            return;
        }
        // Without an item height there is no distance to scroll, so it jumps instead.
        if (animated && getItemHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // 循环滚轮走较近的方向
                int otherWay = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(otherWay) < Math.abs(itemsToScroll)) {
                    itemsToScroll = otherWay;
                }
            }
            // Ends with the content moved up by itemsToScroll items from where it stands now.
            scroller.startScroll(itemsToScroll * getItemHeight() + scrollingOffset, 0);
        } else {
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    /**
     * 设置是否循环：循环时最后一项之后接着第一项
     */
    public void setCyclic(boolean cyclic) {
        if (isCyclic == cyclic) {
            return;
        }
        isCyclic = cyclic;
        // Shown views go back to the recycler and the next draw lays them out again.
        if (getItemsCount() > 0 && itemsLayout.getChildCount() > 0) {
            // A range of count 0 holds no index, so every shown view leaves itemsLayout; the next
            // rebuild starts again from the range's first index.
            recycler.recycleItems(itemsLayout, firstItem, new WheelAdapter(firstItem, 0));
        } else {
            itemsLayout.removeAllViews();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addStateListener(WheelStateListener listener) {
        stateListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, index);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Listeners hear only real changes of state.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (WheelStateListener listener : stateListeners) {
            listener.onStateChanged(this, newState);
        }
    }

    /** 把下标换算到 0..count-1，例如 count 为 12 时 -1 为 11，13 为 1 */
    private static int wrapIndex(int index, int count) {
        // Java's % keeps the sign of the dividend, hence the correction. count must be above 0,
        // which every caller checks.
        index %= count;
        return index < 0 ? index + count : index;
    }

    /**
     * 项高：取第一项量出的高度；还没有项时按控件高度和可见项数估算，都没有时为 0
     */
    private int getItemHeight() {
        // Once measured, the first child's height is used for all items until setViewAdapter
        // clears it.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout.getChildCount() > 0) {
            int height = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (height > 0) {
                itemHeight = height;
                return height;
            }
        }
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The estimate is not stored, so a measured child replaces it later. For example, 500 px
        // of content and 5 visible items give 100.
        return contentHeight > 0 ? contentHeight / visibleItems : 0;
    }

    /**
     * Moves the content by delta pixels. Whole items of offset become a change of the current
     * item (rounded to the nearest), so the offset stays within half an item, except at the ends
     * of a non-cyclic wheel, where it may pull past the first or last item by up to half the view.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = getItemsCount();
        if (height <= 0 || count == 0) {
            invalidate();
            return;
        }
        // Rounded to the nearest item: with a height of 100, an offset of 160 gives 2 steps and
        // leaves -40.
        int steps = Math.round((float) scrollingOffset / height);
        int target = currentItem - steps;
        if (isCyclic) {
            int wrapped = wrapIndex(target, count);
            // The children keep their place: renumber them the same way the current item wraps.
            firstItem += wrapped - target;
            target = wrapped;
        } else {
            if (target < 0) {
                target = 0;
            } else if (target >= count) {
                target = count - 1;
            }
            // Only the items actually moved past are taken out of the offset; the rest stays as
            // pull beyond the end.
            steps = currentItem - target;
        }
        scrollingOffset -= steps * height;
        if (!isCyclic) {
            // For example, a view 500 px high with 100 px items may be pulled at most 250 px.
            int limit = Math.max(getHeight() / 2, height);
            if (scrollingOffset > limit) {
                scrollingOffset = limit;
            } else if (scrollingOffset < -limit) {
                scrollingOffset = -limit;
            }
        }
        if (target != currentItem) {
            // Listeners hear each change while scrolling, not only when it stops; several items
            // passed in one call make one notification.
            changeCurrentItem(target);
        }
        invalidate();
    }

    /**
     * Indices that need a view to cover the view's height at the current offset; before the first
     * layout, half the visible items plus one on each side.
     */
    private WheelAdapter getItemsRange() {
        int height = getItemHeight();
        int above;
        int below;
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0 && contentHeight > 0) {
            // For example, content 500 and item 100 give centerTop 200, so 3 items above and 3
            // below at offset 0; the +1 covers a partly shown item.
            int centerTop = (contentHeight - height) / 2;
            above = (centerTop + Math.max(scrollingOffset, 0)) / height + 1;
            below = (contentHeight - centerTop - height + Math.max(-scrollingOffset, 0)) / height + 1;
        } else {
            above = visibleItems / 2 + 1;
            below = above;
        }
        int first = currentItem - above;
        int last = currentItem + below;
        if (!isCyclic) {
            first = Math.max(first, 0);
            last = Math.min(last, getItemsCount() - 1);
        }
        // When clamping leaves last below first, the range is empty instead of negative.
        return new WheelAdapter(first, Math.max(last - first + 1, 0));
    }

    /**
     * Brings itemsLayout to the current range: views out of range go to the recycler, missing ones
     * are added at either end. The children always stay contiguous from firstItem.
     */
    private void rebuildItems() {
        if (getItemsCount() == 0) {
            if (itemsLayout.getChildCount() > 0) {
                itemsLayout.removeAllViews();
            }
            return;
        }
        WheelAdapter range = getItemsRange();
        if (itemsLayout.getChildCount() > 0) {
            // Views outside the range go to the recycler, and the returned index becomes the first
            // remaining child.
            firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
            for (int i = range.getFirst(); i <= range.getLast(); i++) {
                // Indices with no view are skipped at the front only; after the first view is
                // added, the loop stops at a gap so the children stay contiguous.
                if (!addItemView(i, false)) {
                    if (itemsLayout.getChildCount() > 0) {
                        break;
                    }
                    firstItem = i + 1;
                }
            }
        } else {
            // Filled upwards from the current first child, each new view going in at index 0.
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addItemView(i, true)) {
                    break;
                }
                firstItem = i;
            }
            for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast(); i++) {
                if (!addItemView(i, false)) {
                    break;
                }
            }
        }
    }

    private boolean addItemView(int index, boolean atStart) {
        int count = getItemsCount();
        if (count == 0 || (!isCyclic && (index < 0 || index >= count))) {
            return false;
        }
        // The adapter always receives an index from 0 to count-1; on a non-cyclic wheel the index
        // is already in range.
        View view = viewAdapter.getItem(wrapIndex(index, count), recycler.pollCurrentScrap(), itemsLayout);
        if (view == null) {
            return false;
        }
        if (atStart) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    /**
     * 量各项：宽度给定时各项撑满，否则取最宽项的宽度
     *
     * @return 控件宽度
     */
    private int measureItems(int widthSize, int widthMode) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Measured without limits first to find the widest item.
            itemsLayout.measure(unspecified, unspecified);
            width = Math.max(itemsLayout.getMeasuredWidth() + horizontalPadding, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // Measured again at the final width so every item fills it.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width - horizontalPadding, 0),
                MeasureSpec.EXACTLY), unspecified);
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Items are built first so that getItemHeight can use a measured child for the height
        // below.
        rebuildItems();
        int width = measureItems(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // For example, 100 px items, 5 visible and 10 px padding on each side give 520.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        rebuildItems();
        // Measured again because scrolling may have added views since the last measure.
        measureItems(getWidth(), MeasureSpec.EXACTLY);
        // Laid out at the origin; its place on screen comes from the translate in drawItems.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        drawItems(canvas);
        drawDividers(canvas);
    }

    /**
     * Draws the items so the current one is centred, moved by the scroll offset. The current
     * item's own view is centred, so items whose height changes (e.g. a larger text size for the
     * selected one) stay in place.
     */
    private void drawItems(Canvas canvas) {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int top;
        // getChildAt gives null when the current item has no view, and the estimated height is
        // used instead.
        View current = itemsLayout.getChildAt(currentItem - firstItem);
        if (current != null) {
            top = getPaddingTop() + (contentHeight - current.getHeight()) / 2 - current.getTop() + scrollingOffset;
        } else {
            int height = getItemHeight();
            top = getPaddingTop() + (contentHeight - height) / 2 + (firstItem - currentItem) * height
                    + scrollingOffset;
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /** 选中区上下两条分隔线 */
    private void drawDividers(Canvas canvas) {
        int height = getItemHeight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The dividers use the common item height, not the current view's own height.
        float top = getPaddingTop() + (contentHeight - height) / 2f;
        float bottom = top + height;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, dividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, dividerPaint);
    }

    /**
     * A touch that ends within the touch slop of where it went down, and did not stop a running
     * scroll, is a click on the item under the finger. Everything else goes to the scroller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // The event is taken even when disabled or empty, so it does not reach the parent.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downY = event.getY();
                // A touch that stops a running scroll is not counted as a click.
                scrollingAtDown = isScrollingPerformed;
                if (isScrollingPerformed) {
                    setState(WheelStateListener.STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动滚轮时不让外层（如 ScrollView）抢走事件
                if (getParent() != null) {
                    // The request is made on the first move, not on the down, so a plain tap can
                    // still reach the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (isScrollingPerformed) {
                    setState(WheelStateListener.STATE_SETTLING);
                }
                // Only vertical movement is measured against the slop.
                if (!scrollingAtDown && Math.abs(event.getY() - downY) < touchSlop) {
                    notifyItemClicked(event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (isScrollingPerformed) {
                    setState(WheelStateListener.STATE_SETTLING);
                }
                // The scroller only settles on an up, so a cancelled drag is ended as one.
                MotionEvent up = MotionEvent.obtain(event);
                up.setAction(MotionEvent.ACTION_UP);
                scroller.onTouchEvent(up);
                up.recycle();
                return true;
        }
        // Downs, moves and ups, including an up that was a click, go to the scroller so it can
        // settle.
        return scroller.onTouchEvent(event);
    }

    private void notifyItemClicked(float y) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height <= 0 || count == 0) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                + scrollingOffset;
        // For example, with 100 px items and the centre at 250, a tap at y = 90 is round(-1.6) =
        // -2 items from the current one.
        int index = currentItem + Math.round((y - centerY) / height);
        if (isCyclic) {
            index = wrapIndex(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, index);
        }
        // 监听器可能改了各项的样式
        invalidate();
    }
}
