/*
 * Passes SDK setup arguments straight to MobCore.init, and switches MobCore debug mode before
 * asking ConfigRefresher to refresh.
 */
package com.mob.secverify.pure.config;

import android.content.Context;

import com.mob.MobCore;

public class SdkBridge {
    public static void setupSdk(Context context, String appKey, String appSecret, String extraParam, String tempPath, int cx) {
        MobCore.init(context, appKey, appSecret, extraParam, tempPath, cx);
    }

    public static void setDebugEnabled(boolean enabled) {
        MobCore.setDebugEnabled(enabled);
        ConfigRefresher.refresh();
    }
}
