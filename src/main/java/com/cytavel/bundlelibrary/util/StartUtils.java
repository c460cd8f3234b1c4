/*
 * Reads a progress key from the splash preferences store and, only when one is set, reports named
 * launch steps with their status as a custom analytics event; clearSplashState wipes that store.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.publicbundle.sp.SPHandle;

import java.util.HashMap;

public class StartUtils {

    public static final String SPLASH_SP_NAME = "sp_splash_launch";

    public static String getProgressKey(Context context) {
        return SPHandle.getInstance(context, SPLASH_SP_NAME).getString("progressKey", "");
    }

    public static void reportProgress(Context context, String actionName, String status) {
        if (TextUtils.isEmpty(getProgressKey(context))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("actionName", actionName);
        // The key is read from preferences a second time for the event payload.
        map.put("progressKey", getProgressKey(context));
        map.put("status", status);
        UbtUtil.addPlatformCustomEvent("splash_start_progress", map);
    }

    public static void clearSplashState(Context context) {
        SPHandle.getInstance(context, SPLASH_SP_NAME).clear2();
    }

}
