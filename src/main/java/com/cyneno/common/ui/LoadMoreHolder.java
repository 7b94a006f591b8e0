package com.cyneno.common.ui;

import android.view.View;

/**
 * 列表底部“加载更多”一行的 ViewHolder。放在该行 View 的 tag 里，复用时据此认出这一行。
 */
public class LoadMoreHolder {

    private final View itemView;

    /**
     * One holder per row View, kept in that View's tag.
     */
    public LoadMoreHolder(View itemView) {
        this.itemView = itemView;
    }
}
