/*
 * Reads and writes single values in the private SharedPreferences file "share_pet_date", picking
 * the typed put or get from the runtime simple class name of the value or the default. It also
 * builds a key for closing the weak-update prompt that includes the app version code, so a choice
 * stored under one version does not apply to another; the key is cached in a static field after
 * its first computation.
 */
package com.cytavel.userbundle.business.versionupdate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cytavel.publicbundle.utils.VersionUtils;

public class SPUtils {
    private static final String sharePrefsName = "share_pet_date";
    private static final String closeWeakUpdateKey = "close_weak_update";

    public static String getCloseWeakUpdateKey(Context context) {
        // Example: with version code 123 the first call builds "close_weak_update123"; later calls
        // in the same process return that cached string.
        if (!TextUtils.isEmpty(cachedWeakUpdateKey)) {
            return cachedWeakUpdateKey;
        }
        String versionCode = String.valueOf(VersionUtils.getVersionCode(context));
        cachedWeakUpdateKey = closeWeakUpdateKey + versionCode;
        return cachedWeakUpdateKey;
    }


    /**
     * The empty string marks the key as not yet computed.
     */
    private static String cachedWeakUpdateKey = "";

    public static void putPreference(Context context, String key, Object value) {
        // value must be non-null; a type outside String, Integer, Boolean, Float and Long writes
        // nothing, though commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor pre = context.getSharedPreferences(sharePrefsName, Context.MODE_PRIVATE).edit();

        if ("String".equals(type)) {
            pre.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            pre.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            pre.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            pre.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            pre.putLong(key, (Long) value);
        }
        // commit writes synchronously and returns a success flag, which is not checked here.
        pre.commit();
    }

    public static Object getPreference(Context context, String key, Object defaultObject) {
        // The default's class selects the getter, and an unsupported type returns null; a key
        // stored as another type makes the SharedPreferences getter throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(sharePrefsName, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
