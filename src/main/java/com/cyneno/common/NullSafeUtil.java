/*
 * Two helpers turn null into a fixed display value: "" for strings and "0" for integers.
 */
package com.cyneno.common;

/**
 * 显示用的空值处理
 */
public class NullSafeUtil {

    /**
     * null 时返回空串
     */
    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 数值转字符串，null 时为 "0"
     */
    public static String intToStringOrZero(Integer value) {
        return value == null ? "0" : String.valueOf(value);
    }
}
