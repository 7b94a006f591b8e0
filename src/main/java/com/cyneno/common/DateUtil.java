/*
 * Each method forwards its string unchanged to one DateUtils method and returns that result as is.
 * Nothing is validated or cached here, so the behaviour on empty or bad input is whatever
 * DateUtils does.
 */
package com.cyneno.common;

/**
 * 日期格式转换的调用入口，格式化与解析由 DateUtils 完成；参数和返回的时间戳均为毫秒字符串。
 */
public class DateUtil {

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd"
     */
    public static String formatDate(String millis) {
        return DateUtils.formatDashDate(millis);
    }

    /**
     * 毫秒时间戳 -> "yyyy-MM-dd HH:mm"
     */
    public static String formatTimestamp(String millis) {
        return DateUtils.formatDateMinute(millis);
    }

    /**
     * 毫秒时间戳 -> "yyyy/MM/dd"
     */
    public static String millisToDate(String millis) {
        return DateUtils.formatSlashDate(millis);
    }

    /**
     * "yyyy年MM月dd日HH时mm分ss秒" -> 毫秒时间戳；解析失败返回 null
     */
    public static String dateTimeToMillis(String dateTime) {
        return DateUtils.parseChineseDateTime(dateTime);
    }
}
