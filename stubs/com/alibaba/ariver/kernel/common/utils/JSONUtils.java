// Stand-in for the Ariver kernel JSON helpers (not served): null-safe typed reads of fastjson
// objects, with the default when a key is missing or of another type.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONUtils {
    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            RVLogger.e("JSONUtils", "parseObject", e);
            return null;
        }
    }

    public static JSONObject parseObject(byte[] data) {
        return data == null ? null : parseObject(new String(data));
    }

    public static <T> T parseObject(byte[] data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(data), type);
        } catch (Exception e) {
            RVLogger.e("JSONUtils", "parseObject", e);
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            RVLogger.e("JSONUtils", "parseArray", e);
            return null;
        }
    }

    public static boolean contains(JSONObject object, String key) {
        return object != null && object.containsKey(key);
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        if (object == null || object.get(key) == null) {
            return defaultValue;
        }
        Object value = object.get(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static String getStringValue(JSONObject object, String key, String defaultValue) {
        return getString(object, key, defaultValue);
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getIntValue(JSONObject object, String key, int defaultValue) {
        return getInt(object, key, defaultValue);
    }

    public static float getFloat(JSONObject object, String key, float defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The value as a float; 0 when it is missing or not a number. */
    public static float getFloat(JSONObject object, String key) {
        return getFloat(object, key, 0f);
    }

    public static float getFloatValue(JSONObject object, String key, float defaultValue) {
        return getFloat(object, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanValue(JSONObject object, String key, boolean defaultValue) {
        return getBoolean(object, key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map) value);
        }
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed != null ? parsed : defaultValue;
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject object, String key, JSONArray defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            JSONArray parsed = parseArray((String) value);
            return parsed != null ? parsed : defaultValue;
        }
        return defaultValue;
    }

    public static List<String> toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> result = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            result.add(array.getString(i));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Map jsonToMap(JSONObject object, Map map) {
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
