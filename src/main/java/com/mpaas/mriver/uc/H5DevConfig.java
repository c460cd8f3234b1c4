package com.mpaas.mriver.uc;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

/**
 * Developer switches of the UC setup, kept in the app's "h5_dev_config" preferences so that every
 * process of the app reads the same values.
 */
public class H5DevConfig {
    private static final String PREFERENCES = "h5_dev_config";

    private static SharedPreferences preferences() {
        Context context = ProcessUtils.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences preferences = preferences();
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
