/*
 * Reads map settings from the RVConfigService in MapSDKProxyPool and turns them into booleans,
 * ints, longs or fastjson values. String reads go through getConfig, and JSON reads go through
 * getConfigJSONArray and getConfigJSONObject. Each reader falls back to its default, false or null
 * when the service is missing or the key yields nothing.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVMapConfigUtils {

    private static final String FALSE_INT_STRING = "0";
    private static final String TRUE_INT_STRING = "1";

    public static String getConfig(String key) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        // Uses the process-cached lookup, with null passed as the fallback value; a missing
        // service also gives null.
        return configService != null ? configService.getConfigWithProcessCache(key, null) : null;
    }

    public static boolean getConfigBooleanOfIntString(String key, boolean defaultValue) {
        String stringValue = getConfig(key);
        if (stringValue == null) {
            return defaultValue;
        } else {
            // The default decides which string flips the answer. With default true, only "0" gives
            // false, so "yes" or "2" stay true. With default false, only "1" gives true.
            return defaultValue ? !FALSE_INT_STRING.equals(stringValue) : TRUE_INT_STRING.equals(stringValue);
        }
    }

    public static boolean getConfigBooleanOfJSONArray(String key, String element) {
        JSONArray jsonArray = getConfigJSONArray(key);
        // True when the array holds the element or the wildcard "all". An empty element can still
        // match through "all": ["all"] makes every element true.
        return jsonArray != null && ((!TextUtils.isEmpty(element) && jsonArray.contains(element)) || jsonArray.contains("all"));
    }

    public static boolean getConfigBooleanOfJSONObject(String key, String subKey, boolean defaultValue) {
        JSONObject jsonObject = getConfigJSONObject(key);
        // -1 marks not found. The sub key is tried first, then "default". A stored 1 means true,
        // and any other found value, such as 0 or 2, means false.
        int value = -1;
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(subKey)) {
                value = JSONUtils.getInt(jsonObject, subKey, -1);
            }
            if (value == -1) {
                value = JSONUtils.getInt(jsonObject, "default", -1);
            }
        }
        return value == -1 ? defaultValue : (value == 1);
    }

    public static int getConfigInt(String key, int defaultValue) {
        String stringValue = getConfig(key);
        int intValue = defaultValue;
        if (stringValue != null) {
            try {
                // Any parse failure, such as "12a", " 5" or a value beyond int range, keeps the
                // default.
                intValue = Integer.parseInt(stringValue);
            } catch (Exception ignored) { }
        }

        return intValue;
    }

    public static int getConfigIntOfJSONObject(String key, String subKey, int defaultValue) {
        JSONObject jsonObject = getConfigJSONObject(key);
        // Integer.MIN_VALUE marks not found, so a stored value equal to it is treated as absent
        // and falls through to "default" and then to defaultValue.
        int value = Integer.MIN_VALUE;
        if (jsonObject != null) {
            if (!TextUtils.isEmpty(subKey) && jsonObject.containsKey(subKey)) {
                value = JSONUtils.getInt(jsonObject, subKey, Integer.MIN_VALUE);
            }
            if (value == Integer.MIN_VALUE && jsonObject.containsKey("default")) {
                value = JSONUtils.getInt(jsonObject, "default", Integer.MIN_VALUE);
            }
        }

        return value == Integer.MIN_VALUE ? defaultValue : value;
    }

    public static JSONArray getConfigJSONArray(String key) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        JSONArray jsonArray = null;
        if (configService != null) {
            jsonArray = configService.getConfigJSONArray(key);
        }
        return jsonArray;
    }

    public static JSONObject getConfigJSONObject(String key) {
        RVConfigService configService = MapSDKProxyPool.INSTANCE.configService.get();
        JSONObject jsonObject = null;
        if (configService != null) {
            jsonObject = configService.getConfigJSONObject(key);
        }
        return jsonObject;
    }

    public static long getConfigLong(String key, long defaultValue) {
        String stringValue = getConfig(key);
        long longValue = defaultValue;
        if (stringValue != null) {
            try {
                // Same rule as getConfigInt: text that is unparsable or out of range keeps the
                // default.
                longValue = Long.parseLong(stringValue);
            } catch (Exception ignored) { }
        }

        return longValue;
    }

}
