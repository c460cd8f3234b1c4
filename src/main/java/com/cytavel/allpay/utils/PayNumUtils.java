package com.cytavel.allpay.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class PayNumUtils {
    /**
     * 是否是一个数字，可以是正负整数、浮点数
     *
     * @param str 判断的字符串
     * @return 是数字格式返回true，否则返回false
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Allows an optional leading minus, then digits, then an optional fraction: "-12.5"
        // matches, while "+1", ".5", "1." and "1e3" do not.
        return str.matches("-[0-9]+(\\.[0-9]+)?|[0-9]+(\\.[0-9]+)?");
    }
    
    /**
     * 转换double数值
     *
     * @param str 判断的字符串
     * @return 转换失败返回0
     */
    public static double toDouble(String str) {
        if (isNumeric(str)) {
            return Double.parseDouble(str);
        }
        return 0;
    }
    
    /**
     * 是否是一个正数
     *
     * @param str 判断的字符串
     * @return 是大于0的数字返回true，否则返回false
     */
    public static boolean isPositive(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // BigDecimal also accepts "+1", ".5" and "1e3", which isNumeric rejects; "0.00"
            // compares equal to zero, so it gives false.
            BigDecimal bigDecimal = new BigDecimal(str);
            int compareTo = bigDecimal.compareTo(new BigDecimal("0"));
            if (compareTo > 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
