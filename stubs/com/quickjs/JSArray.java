// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a JS array of a
// context (a Rhino array, see JSObject). Indices past the end read as undefined.
package com.quickjs;

import org.json.JSONArray;
import org.json.JSONException;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSArray extends JSObject {
    public JSArray(JSContext context) {
        super(context, context.newArray());
    }

    JSArray(JSContext context, Scriptable target) {
        super(context, target);
    }

    public JSArray(JSContext context, JSONArray json) {
        this(context);
        for (int i = 0; i < json.length(); i++) {
            add(fromJson(context, json.opt(i)));
        }
    }

    public int length() {
        Object length = JSContext.call(cx -> ScriptableObject.getProperty(target, "length"));
        return (int) Context.toNumber(length);
    }

    public Object get(int index) {
        if (index < 0 || index >= length()) return JSValue.Undefined();
        return toJava(JSContext.call(cx -> ScriptableObject.getProperty(target, index)), getContext());
    }

    private void add(Object value) {
        int index = length();
        JSContext.call(cx -> {
            ScriptableObject.putProperty(target, index, toRhino(value));
            return null;
        });
    }

    public JSArray push(int value) {
        add(value);
        return this;
    }

    public JSArray push(double value) {
        add(value);
        return this;
    }

    public JSArray push(boolean value) {
        add(value);
        return this;
    }

    public JSArray push(String value) {
        add(value == null ? JSValue.NULL() : value);
        return this;
    }

    public JSArray push(JSValue value) {
        add(value == null ? JSValue.NULL() : value);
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
            for (int i = 0; i < length(); i++) {
                Object value = toJson(get(i));
                json.put(value == null ? JSONObject_NULL : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static final Object JSONObject_NULL = org.json.JSONObject.NULL;
}
