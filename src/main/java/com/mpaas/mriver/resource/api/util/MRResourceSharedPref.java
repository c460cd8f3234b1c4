/*
 * Provides typed get and set wrappers over the private preferences file "mriver_resource_storage",
 * reached through the application context from MRAppUtil. When that context is null, readers
 * return the caller's default and writers do nothing. Writes go through apply(), so they update
 * memory at once, write to disk in the background, and report no result. getStringFromDefault
 * alone reads the app's default preferences file instead.
 */
package com.mpaas.mriver.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MRResourceSharedPref {

    /**
     * Filled lazily by get() on its first call; after that, any context passed in is ignored.
     */
    private static SharedPreferences sharedPref;

    /**
     * Used only by getStringFromDefault; nothing in this class writes to that default file.
     */
    private static SharedPreferences getDefaultSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences get(Context context) {
        if(sharedPref == null){
            sharedPref = context.getSharedPreferences("mriver_resource_storage", Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    public static boolean getBoolean(String key, boolean defaultValue){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return defaultValue;
        }
        return get(appContext).getBoolean(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return defaultValue;
        }
        return get(appContext).getLong(key,defaultValue);
    }

    public static String getString(String key, String defaultValue){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return defaultValue;
        }
        return get(appContext).getString(key, defaultValue);
    }

    /**
     * This reads a different file from the one setString writes, so a value stored with setString
     * is not visible here.
     */
    public static String getStringFromDefault(String key, String defaultValue) {
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return defaultValue;
        }
        return  getDefaultSharedPref(appContext).getString(key, defaultValue);
    }

    public static void remove(String key) {
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return;
        }
        get(appContext).edit().remove(key).apply();
    }

    public static void setBoolean(String key, boolean value){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return;
        }
        get(appContext).edit().putBoolean(key, value).apply();
    }

    public static void setLong(String key, long value){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return;
        }
        get(appContext).edit().putLong(key, value).apply();
    }

    public static void setString(String key, String value){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return;
        }
        get(appContext).edit().putString(key, value).apply();
    }
}
