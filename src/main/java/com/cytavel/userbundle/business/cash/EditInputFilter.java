/*
 * Filters typing in a money amount field. It accepts only digits and points, blocks a repeated
 * leading zero, keeps at most two digits after the point and refuses edits that would push the
 * value above MAX_AMOUNT. Returning "" drops the inserted text, returning newInput keeps it, and
 * the other returns replace it.
 */
package com.cytavel.userbundle.business.cash;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputFilter implements InputFilter {

    public static final int MAX_AMOUNT = 100000000;//最大
    public static final int DECIMAL_DIGITS = 2;//小数点后的位数

    private static final String DECIMAL_POINT = ".";

    Pattern NUMBER_PATTERN = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String newInput = source.toString();
        String exitingValue = dest.toString();

        // Blocks a second leading zero: an existing "0" plus a typed "0" is dropped, while "0."
        // and "0.0" may still take a zero.
        if (!exitingValue.equals("0.") && !exitingValue.equals("0.0") && exitingValue.startsWith("0") && newInput.equals("0")) {
            return "";
        }

        if (TextUtils.isEmpty(newInput)) {
            return "";
        }
        Matcher matcher = NUMBER_PATTERN.matcher(source);
        if (exitingValue.contains(DECIMAL_POINT)) { //是小数
            if (!matcher.matches()) {
                return "";
            } else {
                // Drops inserted text equal to the point, because the existing value already has
                // one.
                if (DECIMAL_POINT.equals(source)) {
                    return "";
                }
                int index = exitingValue.indexOf(DECIMAL_POINT);
                // Counts the point and what follows it. For "12.34", index is 2 and length is 3,
                // so a digit typed after the point is refused, while a digit typed before the
                // point is still allowed.
                int length = exitingValue.trim().length() - index;
                if (length > DECIMAL_DIGITS && dstart > index) {
                    return "";
                }
            }
        } else { //不是小数
            if (!matcher.matches()) {
                return "";
            } else if (DECIMAL_POINT.equals(source) && dstart == 0) { //如果以点号开头，则在前面自动拼接０
                return "0.";
            } else {
                if ("0".equals(source) && dstart == 0) {
                    return "0";
                }
            }
        }

        // Builds the new text from dstart only. If parsing fails, newValue stays 0 and the cap
        // does not apply.
        String newString = exitingValue.substring(0, dstart) + newInput + exitingValue.substring(dstart);

        double newValue = 0;
        try {
            newValue = Double.parseDouble(newString);
        } catch (Exception e) {
        }

        if (newValue > MAX_AMOUNT) {
            // Returning the span being replaced leaves dest unchanged. For example, "100000000"
            // plus "0" parses to 1e9, which is over the cap.
            return dest.subSequence(dstart, dend);
        }

        return newInput;

    }
}
