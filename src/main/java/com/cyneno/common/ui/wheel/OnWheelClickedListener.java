package com.cyneno.common.ui.wheel;

/**
 * 滚轮点击监听器：点中某一项（没有滑动）时回调
 */
public interface OnWheelClickedListener {

    /**
     * @param wheel     被点击的滚轮
     * @param itemIndex 被点中的项的下标（循环滚轮上已换算到 0..count-1）
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
