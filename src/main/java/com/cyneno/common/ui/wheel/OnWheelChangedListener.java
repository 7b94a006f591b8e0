package com.cyneno.common.ui.wheel;

/**
 * 滚轮当前项变化监听器
 */
public interface OnWheelChangedListener {

    /**
     * 当前项改变时回调
     *
     * @param wheel    发生变化的滚轮
     * @param oldValue 原来的当前项
     * @param newValue 新的当前项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
