/*
 * A tab bar inflated from one of two layouts, with a row of tabs, optional left and right image
 * buttons, and an underline indicator. Tabs added with addTab carry their index as a tag. A click
 * on a tab only reports that index to the listener; the caller then calls selectTab. selectTab
 * sets each tab's selected state, restyles the titles, slides the indicator from the old position
 * to the new one and stores the new currentPosition. Each draw re-derives tabWidth and the
 * indicator's margin and width from measured sizes, using currentPosition and the movingToEnd flag
 * set during restyling.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneno.common.R;
import com.cyneno.common.ScreenMetrics;
import com.cyneno.common.ToastUtil;

public class CommonTabHost extends FrameLayout {

    private OnTabChangedListener tabChangedListener;
    private ViewGroup tabContainer;
    private int currentPosition = 0;
    private ImageView leftButton;
    private View.OnClickListener leftClickListener;
    private int orientation;
    private ImageView rightButton;
    private View.OnClickListener rightClickListener;
    private View tabIndicator;

    /**
     * Reset to container width divided by tab count on each draw. animateIndicator may reduce it
     * until the next draw.
     */
    private int tabWidth;

    private int selectedTitleWidth = 0;
    /**
     * Set by updateTabTextStyle and read by updateIndicatorLayout, where it adds one extra tab
     * width to the margin for the last tab.
     */
    private boolean movingToEnd = false;

    /**
     * 设置tab切换监听
     *
     * @param paramOnTabChangedListener
     */
    public void setTabOnChangedListener(OnTabChangedListener paramOnTabChangedListener) {
        tabChangedListener = paramOnTabChangedListener;
    }

    /**
     * 初始化左右导航按钮
     *
     * @param paramTypedArray
     */
    private void setupButtons(TypedArray paramTypedArray) {
        // A button is given an image and a click handler only when its attribute names a resource.
        // The handler reads the listener field when clicked, so a listener set later still takes
        // effect.
        int leftButtonRes = paramTypedArray.getResourceId(R.styleable.CommonTabHost_leftBtn, 0);
        if (leftButtonRes > 0) {
            leftButton.setImageResource(leftButtonRes);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftClickListener != null) {
                        leftClickListener.onClick(view);
                    }
                }
            });
        }
        int rightButtonRes = paramTypedArray.getResourceId(R.styleable.CommonTabHost_rightBtn, 0);
        if (rightButtonRes > 0) {
            rightButton.setImageResource(rightButtonRes);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rightClickListener != null) {
                        rightClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * 监听tab点击事件
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramAnonymousView) {
            // A click on the tab already selected is ignored. Other clicks only notify the
            // listener; currentPosition and the visuals change only through selectTab.
            if ((Integer) paramAnonymousView.getTag() == currentPosition) {
                return;
            }
            if (tabChangedListener == null) {
                return;
            }
            tabChangedListener.onTabChanged((Integer) paramAnonymousView.getTag());
        }
    };

    public void setLeftClickListener(View.OnClickListener paramOnClickListener) {
        this.leftClickListener = paramOnClickListener;
    }

    public void setRightClickListener(View.OnClickListener paramOnClickListener) {
        this.rightClickListener = paramOnClickListener;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 初始化相关控件
     */
    public void initViews() {
        tabContainer = (ViewGroup) findViewById(R.id.tab_layout);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        tabIndicator = findViewById(R.id.tab_line);
        if (!isInEditMode()) {
            // Children that the layout puts in the tab row are removed, so only tabs added with
            // addTab are counted.
            tabContainer.removeAllViews();
        }
    }

    /**
     * 每添加一个tab view要设置tag
     *
     * @param tabView
     */
    public void addTab(View tabView) {
        if (tabContainer != null) {
            // The tag is the tab's index in the container, which is the position that selectTab,
            // the click listener and the indicator work with. Before initViews has found the
            // container, the call does nothing.
            this.tabContainer.addView(tabView);
            tabView.setOnClickListener(tabClickListener);
            tabView.setTag(tabContainer.indexOfChild(tabView));
        }
    }

    public int getCurrPostion() {
        return currentPosition;
    }

    /**
     * 手动设置选中tab
     *
     * @param paramInt
     * @param paramBoolean
     */
    public void selectTab(int paramInt, boolean paramBoolean) {
        // Reselecting the current tab skips the selection loop and the animation and only restyles
        // the titles, with a neighbour as the title to reset.
        if (paramInt == currentPosition) {
            updateTabTextStyle(paramInt, true, paramBoolean);
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (paramInt == i) {
                tabContainer.getChildAt(i).setSelected(true);
            } else {
                tabContainer.getChildAt(i).setSelected(false);
            }
        }
        // These two steps must run before currentPosition is updated, because they use it as the
        // previous tab.
        updateTabTextStyle(paramInt, false, paramBoolean);
        animateIndicator(currentPosition, paramInt, paramBoolean);
        currentPosition = paramInt;
    }

    /**
     * 切换tab字体
     *
     * @param selectedPosition
     * @param bothend
     * @param withAnim
     */
    private void updateTabTextStyle(int selectedPosition, boolean bothend, boolean withAnim) {
        // Assumes that each tab holds a TextView with the title id.
        TextView tvSelected = (TextView) tabContainer.getChildAt(selectedPosition).findViewById(R.id.title);
        TextView tvReset;
        if (bothend) {
            movingToEnd = bothend;
            // Picks a neighbour to reset: the one before for the last tab, otherwise the one
            // after; with one tab there is no neighbour to reset.
            int resetPosition = selectedPosition == tabContainer.getChildCount() - 1 ? selectedPosition - 1 : selectedPosition + 1;
            View resetTab = tabContainer.getChildAt(resetPosition);
            tvReset = resetTab != null ? (TextView) resetTab.findViewById(R.id.title) : null;
        } else {
            movingToEnd = bothend;
            tvReset = (TextView) tabContainer.getChildAt(currentPosition).findViewById(R.id.title);
        }
        // Sizes change only when withAnim is true, while colour and fake bold are always applied.
        if (withAnim) {
            tvSelected.setTextSize(16);
            if (tvReset != null) {
                tvReset.setTextSize(12);
            }
        }
        tvSelected.setTextColor(getContext().getResources().getColor(R.color.fire_new_item_black));
        tvSelected.getPaint().setFakeBoldText(true);
        if (tvReset != null) {
            tvReset.getPaint().setFakeBoldText(false);
            tvReset.setTextColor(getContext().getResources().getColor(R.color.fire_new_title_gray));
        }
    }

    /**
     * 滑动下划线
     *
     * @param fromPosition
     * @param toPosition
     * @param isRight
     */
    private void animateIndicator(int fromPosition, int toPosition, boolean isRight) {
        // The 30dp cut lasts only until the next draw recomputes tabWidth. Example: tabWidth 300,
        // with 30dp being 90px, gives 210, so moving from 0 to 2 slides the indicator 0 to 420.
        if (isRight) {
            tabWidth -= ToastUtil.dip2px(getContext(), 30);
        }
        int width = tabWidth;
        // Offsets are in whole tab widths from the indicator's laid-out spot, and setFillAfter
        // keeps the indicator at the final offset.
        int fromX = fromPosition * width;
        int toX = toPosition * width;
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, 0.0f, 0.0f);
        translateAnimation.setDuration(100L);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        tabIndicator.startAnimation(translateAnimation);
    }

    /**
     * 待切换
     */
    public void refreshIndicator() {
        // When the last tab is current, this replays a zero-length animation at one tab width,
        // which holds the indicator at that offset.
        if (currentPosition == tabContainer.getChildCount() - 1) {
            this.animateIndicator(1, 1, false);
        }
    }

    private void updateIndicatorLayout() {
        // Measured widths come from the latest layout pass, and the container must hold a tab at
        // currentPosition by the time the view draws.
        selectedTitleWidth = ((TextView) tabContainer.getChildAt(currentPosition).findViewById(R.id.title)).getMeasuredWidth();
        tabWidth = tabContainer.getMeasuredWidth() / tabContainer.getChildCount();
        int screenWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        // An orientation of 2 is Configuration.ORIENTATION_LANDSCAPE. There the width is taken as
        // screen height plus the navigation bar height. The value is read once, in the
        // constructor.
        if (orientation == 2) {
            screenWidth = ScreenMetrics.getScreenHeight() + ToastUtil.getNavigationBarHeight(getContext());
        } else {
            screenWidth = ScreenMetrics.getScreenWidth();
        }
        if (movingToEnd && currentPosition == tabContainer.getChildCount() - 1) {
            // Example: screen width 1080, first tab 300px wide, title 120px, 2dp = 6px gives 540 −
            // 300 + 60 + 6 = 306. For the last tab reached with movingToEnd set, tabWidth is added
            // on top.
            layoutParams.leftMargin = (screenWidth / 2 - tabContainer.getChildAt(0).getMeasuredWidth()) + selectedTitleWidth / 2 + tabWidth + ToastUtil
                    .dip2px(getContext(), 2.0F);
        } else {
            layoutParams.leftMargin = (screenWidth / 2 - tabContainer.getChildAt(0).getMeasuredWidth()) + selectedTitleWidth / 2 + ToastUtil
                    .dip2px(getContext(), 2.0F);
        }
        // The indicator is as wide as the current title and 4dp tall.
        layoutParams.width = selectedTitleWidth;
        layoutParams.height = ToastUtil.dip2px(getContext(), 4.0F);
        tabIndicator.setLayoutParams(layoutParams);
    }

    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // The indicator is repositioned on every draw, so it follows the latest measured sizes.
        updateIndicatorLayout();
    }

    public CommonTabHost(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        // SDK levels above 18 use the layout named without a status bar, and older levels use the
        // other one.
        if (Build.VERSION.SDK_INT > 18) {
            LayoutInflater.from(paramContext).inflate(R.layout.common_tab_host_without_state_bar, this);
        } else {
            LayoutInflater.from(paramContext).inflate(R.layout.common_tab_host_with_state_bar, this);
        }
        orientation = paramContext.getResources().getConfiguration().orientation;
        // initViews has to come after inflation, because it finds the inflated children.
        initViews();
        // FrameLayout skips onDraw by default, and onDraw is where the indicator layout is
        // updated.
        setWillNotDraw(false);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CommonTabHost);
        setupButtons(localTypedArray);
    }

    public static abstract interface OnTabChangedListener {
        public abstract void onTabChanged(int paramInt);
    }
}
