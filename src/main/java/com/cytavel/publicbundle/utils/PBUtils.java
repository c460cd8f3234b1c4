package com.cytavel.publicbundle.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number text for display: money always with two decimals, other values with at most two
 * decimals and no trailing zeros (8.0 shows as "8", 1.50 as "1.5").
 */
public class PBUtils {

    public static String formatMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumber(double number) {
        BigDecimal value = BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    public static String formatDecimal(float number) {
        // Through the float's own text, so 0.1f counts as 0.1 and not as its wider double value.
        return formatNumber(Double.parseDouble(Float.toString(number)));
    }
}
