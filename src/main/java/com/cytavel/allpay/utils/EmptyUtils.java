/*
 * Null-safe emptiness checks and defaults for strings, lists, maps and object arrays, where null
 * always counts as empty; string checks go through TextUtils.isEmpty, so whitespace such as " " is
 * not empty.
 */
package com.cytavel.allpay.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * EmptyUtils
 * 判断对象是否为空字符串、空列表、空字典、空数组
 */

public class EmptyUtils {
    public static boolean isEmpty(String obj) {
        return TextUtils.isEmpty(obj);
    }
    
    public static boolean isEmptyList(List obj) {
        return obj == null || obj.isEmpty();
    }
    
    public static boolean isEmptyMap(Map obj) {
        return obj == null || obj.isEmpty();
    }
    
    public static boolean isEmptyArray(Object[] obj) {
        return obj == null || obj.length == 0;
    }
    
    /**
     * The text itself, or "" for null.
     */
    public static String emptyIfNull(String obj) {
        return obj == null ? "" : obj;
    }

    public static boolean isNotEmpty(String obj) {
        return !TextUtils.isEmpty(obj);
    }
    
    public static boolean isNotEmptyList(List obj) {
        return obj != null && !obj.isEmpty();
    }
    
    public static boolean isNotEmptyMap(Map obj) {
        return obj != null && !obj.isEmpty();
    }
    
    public static boolean isNotEmptyArray(Object[] obj) {
        return obj != null && obj.length != 0;
    }
    
    /**
     * Returns defaultObj for null or "", so defaultIfEmpty("", "-") gives "-" while " " comes back
     * unchanged.
     */
    public static String defaultIfEmpty(String obj, String defaultObj) {
        return TextUtils.isEmpty(obj) ? defaultObj : obj;
    }
    
    /**
     * Gives the same result as emptyIfNull: null becomes "" and any other text is returned as is.
     */
    public static String nullToEmpty(String obj) {
        return defaultIfEmpty(obj, "");
    }
}
