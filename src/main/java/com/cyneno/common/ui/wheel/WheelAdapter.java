package com.cyneno.common.ui.wheel;

/**
 * The range of item indices a wheel keeps views for: count indices from first on. On a cyclic
 * wheel the indices are not wrapped, so first may be negative and the last one may pass the item
 * count.
 */
public class WheelAdapter {

    private final int first; // 第一项下标
    private final int count; // 项数

    public WheelAdapter(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    /** 最后一项下标；count 为 0 时比 first 小 1 */
    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    /** 下标是否在范围内 */
    public boolean contains(int index) {
        // Indices are compared unwrapped: with first -2 and count 5 the range is -2..2, so 3 is
        // outside even on a cyclic wheel.
        return index >= first && index <= getLast();
    }
}
