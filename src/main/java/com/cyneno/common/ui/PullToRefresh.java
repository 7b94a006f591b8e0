/*
 * A ViewGroup that stacks its layout children at the top-left and keeps a code-built header just
 * above its own top edge. Touch handling watches for a downward drag while the content cannot
 * scroll up, then takes the gesture and uses scrollTo with a negative y to pull the whole
 * container down. Along the way it moves from idle to pulling to release. Releasing past the
 * header height starts a refresh: the header is held open, UpdateHandle.onUpdate() is called and a
 * timeout is armed. setUpdateTime, or the timeout, ends it through finishRefresh, which animates
 * back to 0 with the Scroller.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyneno.common.R;

/**
 * 下拉刷新容器：内容（ListView、ScrollView 等，放在布局里作为子 View）已在顶部时继续下拉，
 * 顶部露出提示栏；拉过提示栏高度后松手就进入刷新，回调 UpdateHandle.onUpdate()。
 *
 * The refresh ends when the caller reports the new data through setUpdateTime, which also shows
 * the time on the header. A refresh that gets no answer closes by itself after REFRESH_TIMEOUT so
 * a failed load doesn't leave the header open. The header is built in code and sits above the
 * content; pulling scrolls the whole container down to reveal it.
 */
public class PullToRefresh extends ViewGroup {

    /**
     * The header moves half as far as the finger: a 200 px drag opens it by 100 px.
     */
    private static final float PULL_RESISTANCE = 0.5f; // 手指移动距离打对折
    private static final int SCROLL_DURATION = 300; // 提示栏展开、收起的时间（毫秒）
    /**
     * When the timeout fires, finishRefresh closes the header as if the data had arrived.
     */
    private static final long REFRESH_TIMEOUT = 15000; // 刷新最长时间（毫秒）
    private static final int HEADER_HEIGHT_DP = 60;

    private static final int STATE_IDLE = 0; // 静止
    private static final int STATE_PULLING = 1; // 下拉中，还没拉够
    private static final int STATE_RELEASE = 2; // 拉够了，松手即刷新
    private static final int STATE_REFRESHING = 3; // 刷新中

    private LinearLayout headerView;
    private ProgressBar progressBar;
    private TextView stateText;
    private TextView timeText;

    private Scroller scroller;
    private UpdateHandle updateHandle;
    private int state = STATE_IDLE;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set so that (touchY - dragStartY) * PULL_RESISTANCE gives the header offset directly.
     */
    private float dragStartY; // 提示栏偏移为 0 时对应的手指 y
    private boolean dragging;

    /**
     * Posted to this view's message queue by startRefresh and removed by finishRefresh and on
     * detach.
     */
    private Runnable refreshTimeout = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public PullToRefresh(Context context) {
        super(context);
        init(context);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createHeader(context);
        // The header is child 0; children from the layout are added after it.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Fills the state text and progress visibility for the initial idle state.
        updateHeader();
    }

    /** 提示栏：转圈 + 状态文字，下面一行上次更新时间 */
    private LinearLayout createHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        // The header is at least 60dp tall. Its measured height is the pull distance needed to
        // reach the release state.
        header.setMinimumHeight(dp(HEADER_HEIGHT_DP));

        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        progressParams.rightMargin = dp(10);
        header.addView(progressBar, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        stateText = new TextView(context);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setTextColor(0xFF666666);
        texts.addView(stateText);
        timeText = new TextView(context);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setTextColor(0xFF999999);
        timeText.setVisibility(View.GONE);
        texts.addView(timeText);
        header.addView(texts);
        return header;
    }

    public void setUpdateHandle(UpdateHandle updateHandle) {
        this.updateHandle = updateHandle;
    }

    /**
     * 新数据已到：在提示栏显示更新时间，并结束刷新、收起提示栏
     */
    public void setUpdateTime(String time) {
        // The time string is put into the common_last_update text. Once set, the time line stays
        // visible for later pulls.
        timeText.setText(getContext().getString(R.string.common_last_update, time));
        timeText.setVisibility(View.VISIBLE);
        finishRefresh();
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        updateHeader();
        // The scroll target is minus the header height, which keeps the whole header visible while
        // refreshing.
        smoothScrollTo(-headerView.getMeasuredHeight());
        // Any earlier timeout is dropped first, so only one is ever pending.
        removeCallbacks(refreshTimeout);
        postDelayed(refreshTimeout, REFRESH_TIMEOUT);
        if (updateHandle != null) {
            updateHandle.onUpdate();
        } else {
            // With no handler set, the refresh ends right away and the header slides back.
            finishRefresh();
        }
    }

    private void finishRefresh() {
        removeCallbacks(refreshTimeout);
        // The timeout is removed unconditionally, but the rest only runs while refreshing. A late
        // setUpdateTime after a timeout then just updates the time text.
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_IDLE;
        updateHeader();
        smoothScrollTo(0);
    }

    private void updateHeader() {
        int textRes;
        switch (state) {
            case STATE_RELEASE:
                textRes = R.string.common_release_to_refresh;
                break;
            case STATE_REFRESHING:
                textRes = R.string.common_refreshing;
                break;
            default:
                textRes = R.string.common_pull_to_refresh;
                break;
        }
        stateText.setText(textRes);
        // Idle and pulling share the "pull to refresh" text. The spinner shows only while
        // refreshing.
        progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
    }

    /** 第一个可见的内容子 View */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children are skipped, so hiding a list in favour of an empty-state view makes
            // that view the one whose scroll is checked.
            if (child != headerView && child.getVisibility() != View.GONE) {
                return child;
            }
        }
        return null;
    }

    /** 内容是否还能往上滚（没到顶） */
    private boolean canContentScrollUp() {
        View content = getContentView();
        if (content == null) {
            return false;
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list counts as at its top, so it can be pulled. Otherwise the list is not
            // at its top when a later item is first, or when the first row is scrolled above the
            // top padding.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        // Any other view is checked with canScrollVertically(-1). getScrollY() > 0 covers views
        // that scroll themselves without reporting it.
        return content.canScrollVertically(-1) || content.getScrollY() > 0;
    }

    /**
     * A downward move past the touch slop, steeper than it is wide, while the content is at its
     * top, starts a pull. A pull that starts while the header is still sliding takes it over
     * where it is.
     */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (dy > touchSlop && dy > Math.abs(dx) && !canContentScrollUp()) {
            dragging = true;
            scroller.forceFinished(true);
            // Dividing getScrollY() by the resistance turns the current offset back into finger
            // distance. If the header is at scrollY -40, dragStartY is y - 80, so the first move
            // computes (80 * 0.5) = 40 and the header does not jump.
            dragStartY = event.getY() + getScrollY() / PULL_RESISTANCE;
            if (getParent() != null) {
                // Stops parents, such as an outer scroll view, from taking the rest of this
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No pulls are started while refreshing, so the content scrolls normally during a refresh.
        if (!isEnabled() || state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once true, later events of the gesture are taken from the child and delivered to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || state == STATE_REFRESHING) {
            // During a refresh, touches that reach this view get the plain ViewGroup handling.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没接住按下事件时由这里接，以便空白处也能下拉
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Returning true for DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(event);
                    if (!dragging) {
                        return true;
                    }
                }
                // The offset is clamped at 0, so dragging back above the start point does not
                // scroll the container upward.
                int offset = (int) Math.max(0, (event.getY() - dragStartY) * PULL_RESISTANCE);
                scrollTo(0, -offset);
                // Example: at density 3 a 60dp header is 180 px, so an offset of 180 or more means
                // release and anything less means pulling.
                int newState = offset >= headerView.getMeasuredHeight() ? STATE_RELEASE : STATE_PULLING;
                if (newState != state) {
                    state = newState;
                    updateHeader();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a real finger lift in the release state refreshes. A cancel, or a lift
                    // while still pulling, slides the header back.
                    if (state == STATE_RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        state = STATE_IDLE;
                        updateHeader();
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void smoothScrollTo(int y) {
        // Stopping any running animation first makes the new one start from the current scrollY
        // instead of fighting the old one.
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame sets the scroll from the Scroller and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured with an unspecified height, so it takes its full natural height.
        // It is left out of the container's own size.
        measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The container is as large as its biggest visible child plus padding, but no smaller than
        // the suggested minimum, then fitted to the parent's spec.
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    /** 提示栏放在内容上方、控件之外，内容从左上角（去掉内边距）放起 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int headerHeight = headerView.getMeasuredHeight();
        // The header's bottom edge sits at the top padding, so it lies just above the content and
        // appears only when scrollY goes negative.
        headerView.layout(0, getPaddingTop() - headerHeight, r - l, getPaddingTop());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending timeout keeps it from running finishRefresh on a view that is no
        // longer attached.
        removeCallbacks(refreshTimeout);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 下拉松手后开始刷新时回调
     */
    public interface UpdateHandle {
        void onUpdate();
    }
}
