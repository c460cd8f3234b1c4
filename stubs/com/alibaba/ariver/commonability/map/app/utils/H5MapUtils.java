// Stand-in for the Ariver map helpers (not served): number and colour reading of the page's data, the
// merge of render data, view lookup by class name and bitmap scaling, as the map code calls them.
package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

public class H5MapUtils {

    public static double getDoubleValue(JSONObject data, String key) {
        return getDoubleValue(data, key, 0);
    }

    public static double getDoubleValue(JSONObject data, String key, double defaultValue) {
        if (data == null || !data.containsKey(key)) {
            return defaultValue;
        }
        try {
            Double value = data.getDouble(key);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloatValue(JSONObject data, String key, float defaultValue) {
        return (float) getDoubleValue(data, key, defaultValue);
    }

    public static int getIntValue(JSONObject data, String key) {
        return (int) getDoubleValue(data, key, 0);
    }

    /** "#RRGGBBAA" (the page's order) or "#RRGGBB"; black when unreadable. */
    public static int convertRGBAColor(String color) {
        return convertRGBAColor(color, Color.BLACK);
    }

    public static int convertRGBAColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color) || color.charAt(0) != '#') {
            return defaultColor;
        }
        try {
            if (color.length() == 9) {
                long rgba = Long.parseLong(color.substring(1), 16);
                return (int) (((rgba & 0xFF) << 24) | (rgba >> 8));
            }
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** Copies key from data into target when data has it; true when the value changed. */
    public static boolean sync(JSONObject target, JSONObject data, String key) {
        if (target == null || data == null || !data.containsKey(key)) {
            return false;
        }
        Object value = data.get(key);
        Object old = target.put(key, value);
        return old == null ? value != null : !old.equals(value);
    }

    public static boolean sync(JSONObject target, JSONObject data, String[] keys) {
        boolean changed = false;
        for (String key : keys) {
            changed |= sync(target, data, key);
        }
        return changed;
    }

    public static View findViewByClassName(View view, String className) {
        if (view == null) {
            return null;
        }
        if (view.getClass().getName().equals(className)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewByClassName(group.getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
