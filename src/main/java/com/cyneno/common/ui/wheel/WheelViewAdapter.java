package com.cyneno.common.ui.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器：提供项数和每一项的 View
 */
public interface WheelViewAdapter {

    /** 项数 */
    int getItemsCount();

    /**
     * 取某一项的 View
     *
     * @param index      项下标，0..getItemsCount()-1
     * @param cachedView 可复用的旧 View，可能为 null
     * @param parent     放置各项的父布局
     * @return 该项的 View；下标无效时返回 null
     */
    View getItem(int index, View cachedView, ViewGroup parent);
}
