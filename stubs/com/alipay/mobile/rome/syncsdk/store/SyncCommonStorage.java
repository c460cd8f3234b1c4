// Stand-in for the sync SDK's common key/value store (mPaaS sync, not served): strings kept in the
// SDK's private preferences.
package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

public final class SyncCommonStorage {
    private static final String PREFS = "com.alipay.mobile.rome.syncsdk.common";

    private SyncCommonStorage() {
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHelper.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null || key == null ? null : prefs.getString(key, null);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && key != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
