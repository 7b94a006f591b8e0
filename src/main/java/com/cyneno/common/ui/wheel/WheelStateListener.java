package com.cyneno.common.ui.wheel;

/**
 * 滚轮状态监听器：空闲、拖动、自行滚动（惯性或回弹）之间切换时回调
 */
public interface WheelStateListener {

    /** 静止 */
    int STATE_IDLE = 0;
    /** 手指拖动中 */
    int STATE_DRAGGING = 1;
    /** 松手后的惯性滚动、回弹或代码触发的动画滚动 */
    int STATE_SETTLING = 2;

    /**
     * @param wheel    状态变化的滚轮
     * @param newState 新状态，STATE_IDLE / STATE_DRAGGING / STATE_SETTLING
     */
    void onStateChanged(WheelView wheel, int newState);
}
