package com.cytavel.publicbundle.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SharedPreferences file. getInstance keeps one handle per file name; newInstance builds a
 * fresh one. The plain put/remove/clear write synchronously (commit); the numbered variants
 * (putString2, clear2, remove3, ...) write in the background (apply). Every write returns the
 * handle, so writes chain.
 */
public class SPHandle {

    private static final Map<String, SPHandle> INSTANCES = new ConcurrentHashMap<>();

    private final SharedPreferences sp;

    private SPHandle(Context context, String name) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The app's default preference file. */
    public static SPHandle getInstance(Context context) {
        return getInstance(context, defaultName(context));
    }

    public static SPHandle getInstance(Context context, String name) {
        SPHandle handle = INSTANCES.get(name);
        if (handle == null) {
            synchronized (INSTANCES) {
                handle = INSTANCES.get(name);
                if (handle == null) {
                    handle = new SPHandle(context, name);
                    INSTANCES.put(name, handle);
                }
            }
        }
        return handle;
    }

    public static SPHandle newInstance(Context context, String name) {
        return new SPHandle(context, name);
    }

    private static String defaultName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /** The stored JSON text of key read as cls; null when absent or unreadable. */
    public <T> T getJson(String key, Class<T> cls) {
        return JsonUtils.jsonToObject(sp.getString(key, null), cls);
    }

    public SPHandle putString(String key, String value) {
        sp.edit().putString(key, value).commit();
        return this;
    }

    public SPHandle putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
        return this;
    }

    public SPHandle putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
        return this;
    }

    public SPHandle putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
        return this;
    }

    public SPHandle remove(String key) {
        sp.edit().remove(key).commit();
        return this;
    }

    public SPHandle clear() {
        sp.edit().clear().commit();
        return this;
    }

    public SPHandle putString2(String key, String value) {
        sp.edit().putString(key, value).apply();
        return this;
    }

    public SPHandle putBoolean2(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return this;
    }

    public SPHandle putInt2(String key, int value) {
        sp.edit().putInt(key, value).apply();
        return this;
    }

    public SPHandle putLong2(String key, long value) {
        sp.edit().putLong(key, value).apply();
        return this;
    }

    public SPHandle putFloat2(String key, float value) {
        sp.edit().putFloat(key, value).apply();
        return this;
    }

    public SPHandle remove3(String key) {
        sp.edit().remove(key).apply();
        return this;
    }

    public SPHandle clear2() {
        sp.edit().clear().apply();
        return this;
    }
}
