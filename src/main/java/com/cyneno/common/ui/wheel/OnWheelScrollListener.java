package com.cyneno.common.ui.wheel;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {

    /** 开始滚动（手指拖动或动画滚动） */
    void onScrollingStarted(WheelView wheel);

    /** 滚动结束，已回弹到某一项上 */
    void onScrollingFinished(WheelView wheel);
}
