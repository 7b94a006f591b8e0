/*
 * Static string checks and number-to-text helpers. The amount, price, double and percent
 * formatters all go through formatFloat, so rounding and the NaN and infinity handling sit in one
 * place.
 */
package com.cyneno.common;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串判断与数值显示格式化
 */
public class StringUtil {

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null 或空串时为 true（不忽略空白）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉首尾空白后长度超过 5 个字符，登录、注册、找回密码用来粗略校验手机号输入
     */
    public static boolean isMoreThanFiveChars(CharSequence text) {
        // Only the trimmed length is checked, not digits, so "12345" gives false and " 123456 "
        // gives true.
        return text != null && text.toString().trim().length() > 5;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 金额显示：保留两位小数（四舍五入），如 12.5 -> "12.50"
     */
    public static String formatFloat(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 stays 2.675
        // and rounds half-up to "2.68". toPlainString keeps large values out of exponent notation.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatAmount(double value) {
        return formatFloat(value);
    }

    public static String formatDouble(double value) {
        return formatFloat(value);
    }

    public static String formatPrice(double value) {
        return formatFloat(value);
    }

    /**
     * 比率显示为百分数：0.1234 -> "12.34%"
     */
    public static String formatPercent(double rate) {
        // The rate is scaled before rounding, so 0.5 becomes 50.0 and prints "50.00%".
        return formatFloat(rate * 100) + "%";
    }
}
