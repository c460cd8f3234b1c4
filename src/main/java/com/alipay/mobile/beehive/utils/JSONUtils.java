/*
 * Reads typed values from a fastjson JSONObject so that a null object, a missing key or a
 * conversion error never reaches the caller as an exception. Each getter starts from the caller's
 * default and replaces it only when containsKey reports the key. Any exception is logged under the
 * "BeeVideo" tag.
 */
package com.alipay.mobile.beehive.utils;

import static com.alipay.mobile.beehive.utils.LogUtils.error7;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON解析工具类
 *
 */
public class JSONUtils {
    /**
     * 获取json中的float值
     * @param param 输入json
     * @param key key
     * @param defalutValue 默认值
     */
    public static float getFloatValue(JSONObject param, String key, float defalutValue) {
        if (param == null) {
            return defalutValue;
        }
        float result = defalutValue;
        try {
            // A present key is read even if its value cannot convert; if the conversion throws,
            // the catch keeps the default.
            if (param.containsKey(key)) {
                result = param.getFloatValue(key);
            }
        } catch (Exception e) {
            error7("BeeVideo", e);
        }
        return result;
    }

    /**
     * 获取json中的int值
     * @param param 输入json
     * @param key key
     * @param defalutValue 默认值
     */
    public static int getIntValue(JSONObject param, String key, int defalutValue) {
        if (param == null) {
            return defalutValue;
        }
        int result = defalutValue;
        try {
            if (param.containsKey(key)) {
                result = param.getIntValue(key);
            }
        } catch (Exception e) {
            error7("BeeVideo", e);
        }
        return result;
    }

    /**
     * 获取json种的String值
     * @param param 输入json
     * @param key key
     * @param defalutValue 默认值
     */
    public static String getStringValue(JSONObject param, String key, String defalutValue) {
        if (param == null) {
            return defalutValue;
        }
        String result = defalutValue;
        try {
            if (param.containsKey(key)) {
                // getString returns the stored value's string form, so a number 5 comes back as
                // "5".
                result = param.getString(key);
            }
        } catch (Exception e) {
            error7("BeeVideo", e);
        }
        return result;
    }

    /**
     * 获取json种的boolean值
     * @param param 输入json
     * @param key key
     * @param defalutValue 默认值
     */
    public static boolean getBooleanValue(JSONObject param, String key, boolean defalutValue) {
        return getBooleanValueSafe(param, key, defalutValue);
    }

    private static boolean getBooleanValueSafe(JSONObject param, String key, boolean defalutValue) {
        if (param == null) {
            return defalutValue;
        }
        boolean result = defalutValue;
        try {
            if (param.containsKey(key)) {
                result = param.getBooleanValue(key);
            }
        } catch (Exception e) {
            error7("BeeVideo", e);
            // On a conversion error the result is false, not defalutValue, so a caller passing
            // true as the default gets false for an unconvertible value.
            result = false;
        }
        return result;
    }
}
