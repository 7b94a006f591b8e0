// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.Utils (no registry serves the library).
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting and platform helpers of the chart.
 */
public abstract class Utils {

    /**
     * The SDK level of the running platform.
     */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Formats a number with the given count of decimals, rounding half up; with separateThousands
     * the integer part is grouped by threes with ','. E.g. (1234.567f, 1, true) -> "1,234.6".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Goes through the float's decimal text, so 2.675f rounds as written rather than as its
        // nearest double.
        String text = format.format(new BigDecimal(Float.toString(number)));
        // "-0" reads oddly for a value that rounds to zero.
        if (text.startsWith("-") && format.format(0).equals(text.substring(1))) {
            return text.substring(1);
        }
        return text;
    }
}
