/*
 * Lenient number parsing for amount strings. parseDouble yields 0 for null, empty or malformed
 * text. isPositiveAmount reports whether the text is a number strictly above zero, and gives false
 * when the text is empty or cannot be parsed.
 */
package com.cytavel.userbundle.business.order;

import android.text.TextUtils;

import java.math.BigDecimal;

public class WaitPayOrderUtils {
    public static double parseDouble(String value) {
        return parseDoubleOrDefault(value, 0);
    }

    private static double parseDoubleOrDefault(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        double ret = defaultValue;
        try {
            ret = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean isPositiveAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        boolean ret = false;
        try {
            // BigDecimal comparison is exact, so "0.00" is not positive while "0.001" is.
            BigDecimal count = new BigDecimal(amount);
            BigDecimal compareCount = new BigDecimal("0");
            ret = count.compareTo(compareCount) > 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
