// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a JS object of a
// context, held as the Rhino object it stands for (see JSContext). Values cross as Java ints,
// doubles, booleans and strings, JSObject/JSArray/JSFunction and JSValue.NULL()/Undefined(); a
// number with an integral value in int range comes to Java as an int, as the engine keeps it.
package com.quickjs;

import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSObject extends JSValue {
    private static final JSObject NULL_OBJECT = new JSObject(null, Kind.NULL);
    private static final JSObject UNDEFINED_OBJECT = new JSObject(null, Kind.UNDEFINED);

    /** The Rhino object; null for the null and undefined values. */
    final Scriptable target;

    JSObject(JSContext context, Kind kind) {
        super(context, kind);
        this.target = null;
    }

    JSObject(JSContext context, Scriptable target) {
        super(context, Kind.VALUE);
        this.target = target;
    }

    public JSObject(JSContext context) {
        this(context, context.newObject());
    }

    public JSObject(JSContext context, JSONObject json) {
        this(context);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, fromJson(context, json.opt(key)));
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

    /** Numbers other than ints are JS doubles; an integral double in int range is an int. */
    static Object fromJava(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            int i = (int) d;
            boolean negativeZero = d == 0 && Double.doubleToRawLongBits(d) != 0;
            return i == d && !negativeZero ? (Object) i : (Object) d;
        }
        return value;
    }

    /** A Java-side value as Rhino holds it. */
    static Object toRhino(Object value) {
        if (value instanceof JSObject && ((JSObject) value).target != null) return ((JSObject) value).target;
        if (value instanceof JSValue) return ((JSValue) value).isUndefined() ? Undefined.instance : null;
        if (value == null) return null;
        if (value instanceof Number) return fromJava(value);
        return value;
    }

    /** A Rhino value as the Java side sees it; objects are wrapped as values of the context. */
    static Object toJava(Object value, JSContext context) {
        if (value == null) return JSValue.NULL();
        if (value == Undefined.instance || value == Scriptable.NOT_FOUND) return JSValue.Undefined();
        if (value instanceof Wrapper) value = ((Wrapper) value).unwrap();
        if (value instanceof CharSequence) return value.toString();
        if (value instanceof Number) return fromJava(value);
        if (value instanceof Function) return new JSFunction(context, (Function) value);
        if (value instanceof NativeArray) return new JSArray(context, (Scriptable) value);
        if (value instanceof Scriptable) return new JSObject(context, (Scriptable) value);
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

    /** The index of a key that names an array element ("0", "12"), else -1. */
    private static int indexOf(String key) {
        if (key.isEmpty() || key.length() > 9 || (key.length() > 1 && key.charAt(0) == '0')) return -1;
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) return -1;
        }
        return Integer.parseInt(key);
    }

    private Scriptable requireTarget() {
        if (target == null) {
            throw new QuickJSScriptException(isNull() ? "null" : "undefined", "TypeError: not an object");
        }
        return target;
    }

    void put(String key, Object value) {
        Scriptable object = requireTarget();
        JSContext.call(cx -> {
            int index = indexOf(key);
            if (index >= 0) {
                ScriptableObject.putProperty(object, index, toRhino(value));
            } else {
                ScriptableObject.putProperty(object, key, toRhino(value));
            }
            return null;
        });
    }

    public JSObject set(String key, int value) {
        put(key, value);
        return this;
    }

    public JSObject set(String key, double value) {
        put(key, value);
        return this;
    }

    public JSObject set(String key, boolean value) {
        put(key, value);
        return this;
    }

    public JSObject set(String key, String value) {
        put(key, value == null ? JSValue.NULL() : value);
        return this;
    }

    public JSObject set(String key, JSValue value) {
        put(key, value == null ? JSValue.NULL() : value);
        return this;
    }

    /** The property's value (own or inherited), or undefined when it is not set. */
    public Object get(String key) {
        if (target == null) return JSValue.Undefined();
        int index = indexOf(key);
        Object value = JSContext.call(cx -> index >= 0
                ? ScriptableObject.getProperty(target, index)
                : ScriptableObject.getProperty(target, key));
        return toJava(value, getContext());
    }

    /** The property when it is an object (or array or function), else null. */
    public JSObject getObject(String key) {
        Object value = get(key);
        return value instanceof JSObject ? (JSObject) value : null;
    }

    /** The property when it is a string, else null. */
    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    /** The object's own enumerable keys, in the order the engine keeps them. */
    public String[] getKeys() {
        if (target == null) return new String[0];
        Object[] ids = JSContext.call(cx -> target.getIds());
        List<String> keys = new ArrayList<>(ids.length);
        for (Object id : ids) {
            keys.add(String.valueOf(id));
        }
        return keys.toArray(new String[0]);
    }

    /** Calls the function property with this object as receiver; a property that is no function is a TypeError. */
    public void executeVoidFunction(String name, JSArray args) {
        Object value = get(name);
        if (!(value instanceof JSFunction)) {
            throw new QuickJSScriptException(name, "TypeError: not a function");
        }
        ((JSFunction) value).call(this, args == null ? new JSArray(getContext()) : args);
    }

    public JSObject registerJavaMethod(JavaVoidCallback callback, String name) {
        put(name, new JSFunction(getContext(), callback));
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
            bridge.put(method.getName(), new JSFunction(getContext(), (receiver, args) -> {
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
        put(name, bridge);
        return bridge;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (String key : getKeys()) {
                Object value = toJson(get(key));
                if (value != null) json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
