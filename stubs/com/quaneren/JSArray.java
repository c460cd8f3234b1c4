// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: a JS array held on
// the Java side as its elements. Indices past the end read as undefined.
package com.quaneren;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class JSArray extends JSObject {
    private final List<Object> items = new ArrayList<>();

    public JSArray(JSContext context) {
        super(context);
    }

    public JSArray(JSContext context, JSONArray json) {
        this(context);
        for (int i = 0; i < json.length(); i++) {
            items.add(fromJson(context, json.opt(i)));
        }
    }

    public int length() {
        return items.size();
    }

    public Object get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : JSValue.Undefined();
    }

    public JSArray push(int value) {
        items.add(value);
        return this;
    }

    public JSArray push(double value) {
        items.add(value);
        return this;
    }

    public JSArray push(boolean value) {
        items.add(value);
        return this;
    }

    public JSArray push(String value) {
        items.add(value == null ? JSValue.NULL() : value);
        return this;
    }

    public JSArray push(JSValue value) {
        items.add(value == null ? JSValue.NULL() : value);
        return this;
    }

    public JSObject getObject(int index) {
        Object value = get(index);
        return value instanceof JSObject ? (JSObject) value : null;
    }

    public String getString(int index) {
        Object value = get(index);
        return value instanceof String ? (String) value : null;
    }

    /** JS number conversion: booleans are 1 or 0, numeric strings their value, anything else NaN. */
    public double getDouble(int index) {
        Object value = get(index);
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    public int getInteger(int index) {
        double value = getDouble(index);
        return Double.isNaN(value) ? 0 : (int) value;
    }

    /** JS truthiness: false, 0, NaN, "", null and undefined are false. */
    public boolean getBoolean(int index) {
        Object value = get(index);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d != 0 && !Double.isNaN(d);
        }
        if (value instanceof String) return !((String) value).isEmpty();
        if (value instanceof JSValue) return !((JSValue) value).isNull() && !((JSValue) value).isUndefined();
        return false;
    }

    /** The argument at the index as a Java method parameter of the type. */
    Object convert(int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return getInteger(index);
        if (type == long.class || type == Long.class) return (long) getDouble(index);
        if (type == double.class || type == Double.class) return getDouble(index);
        if (type == float.class || type == Float.class) return (float) getDouble(index);
        if (type == boolean.class || type == Boolean.class) return getBoolean(index);
        Object value = get(index);
        if (type == String.class) {
            if (value instanceof String) return value;
            if (value instanceof JSArray) return ((JSArray) value).toJSONArray().toString();
            if (value instanceof JSObject && !((JSObject) value).isNull() && !((JSObject) value).isUndefined()) {
                return ((JSObject) value).toJSONObject().toString();
            }
            return value instanceof JSValue ? null : String.valueOf(value);
        }
        return type.isInstance(value) ? value : null;
    }

    public JSONArray toJSONArray() {
        JSONArray json = new JSONArray();
        try {
            for (Object item : items) {
                Object value = toJson(item);
                json.put(value == null ? JSONObject_NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static final Object JSONObject_NULL = org.json.JSONObject.NULL;
}
