package com.cyneno.common;

import android.content.Context;

/**
 * dp 与 px 换算，实际由 ToastUtil 完成
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // dp is passed unchanged. Conversion to int happens in ToastUtil.dpToPx.
        return ToastUtil.dpToPx(context, dp);
    }
}
