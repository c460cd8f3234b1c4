// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: a JS object held
// on the Java side as its properties in insertion order (numbers, booleans, strings, objects,
// arrays, functions, null). Missing properties read as undefined.
package com.quaneren;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private static final JSObject NULL_OBJECT = new JSObject(null, Kind.NULL);
    private static final JSObject UNDEFINED_OBJECT = new JSObject(null, Kind.UNDEFINED);

    private final Map<String, Object> properties = new LinkedHashMap<>();

    JSObject(JSContext context, Kind kind) {
        super(context, kind);
    }

    public JSObject(JSContext context) {
        this(context, Kind.VALUE);
    }

    public JSObject(JSContext context, JSONObject json) {
        this(context);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            properties.put(key, fromJson(context, json.opt(key)));
        }
    }

    public static JSObject NULL() {
        return NULL_OBJECT;
    }

    public static JSObject Undefined() {
        return UNDEFINED_OBJECT;
    }

    static Object fromJson(JSContext context, Object value) {
        if (value == null || value == JSONObject.NULL) return JSValue.NULL();
        if (value instanceof JSONObject) return new JSObject(context, (JSONObject) value);
        if (value instanceof JSONArray) return new JSArray(context, (JSONArray) value);
        return fromJava(value);
    }

    /** Numbers other than ints are JS doubles. */
    static Object fromJava(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    static Object toJson(Object value) throws JSONException {
        if (value instanceof JSArray) return ((JSArray) value).toJSONArray();
        if (value instanceof JSFunction) return null;
        if (value instanceof JSObject) {
            JSObject object = (JSObject) value;
            return object.kind == Kind.VALUE ? object.toJSONObject() : (object.isNull() ? JSONObject.NULL : null);
        }
        if (value instanceof JSValue) return ((JSValue) value).isNull() ? JSONObject.NULL : null;
        return value;
    }

    public JSObject set(String key, int value) {
        properties.put(key, value);
        return this;
    }

    public JSObject set(String key, double value) {
        properties.put(key, value);
        return this;
    }

    public JSObject set(String key, boolean value) {
        properties.put(key, value);
        return this;
    }

    public JSObject set(String key, String value) {
        properties.put(key, value == null ? JSValue.NULL() : value);
        return this;
    }

    public JSObject set(String key, JSValue value) {
        properties.put(key, value == null ? JSValue.NULL() : value);
        return this;
    }

    /** The property's value, or undefined when it is not set. */
    public Object get(String key) {
        return properties.containsKey(key) ? properties.get(key) : JSValue.Undefined();
    }

    /** The property when it is an object (or array or function), else null. */
    public JSObject getObject(String key) {
        Object value = properties.get(key);
        return value instanceof JSObject ? (JSObject) value : null;
    }

    /** The property when it is a string, else null. */
    public String getString(String key) {
        Object value = properties.get(key);
        return value instanceof String ? (String) value : null;
    }

    public String[] getKeys() {
        return properties.keySet().toArray(new String[0]);
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    /** Calls the function property with this object as receiver; a property that is no function is a TypeError. */
    public void executeVoidFunction(String name, JSArray args) {
        Object value = properties.get(name);
        if (!(value instanceof JSFunction)) {
            throw new QuickJSScriptException(name, "TypeError: not a function");
        }
        ((JSFunction) value).call(this, args == null ? new JSArray(getContext()) : args);
    }

    public JSObject registerJavaMethod(JavaVoidCallback callback, String name) {
        properties.put(name, new JSFunction(getContext(), callback));
        return this;
    }

    /**
     * Sets under the name an object whose functions are the object's public methods marked
     * {@link JavascriptInterface}; call arguments are passed by the parameters' types.
     */
    public JSObject addJavascriptInterface(final Object target, String name) {
        JSObject bridge = new JSObject(getContext());
        for (final Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            bridge.properties.put(method.getName(), new JSFunction(getContext(), (receiver, args) -> {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = args.convert(i, types[i]);
                }
                try {
                    return method.invoke(target, values);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    throw new QuickJSScriptException(method.getName(), String.valueOf(cause));
                }
            }));
        }
        properties.put(name, bridge);
        return bridge;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                Object value = toJson(entry.getValue());
                if (value != null) json.put(entry.getKey(), value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
