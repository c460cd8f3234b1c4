/*
 * Fetches the user agent from DeviceMeta on first use and caches it in a static field that later
 * calls return directly.
 */
package com.cytavel.networking.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.deviceinfo.DeviceMeta;

public class UserAgentUtils {
    private static boolean failed = false;
    private static volatile boolean loading = false;
    private static volatile String userAgent;

    public static String getUserAgent(Context context) {
        // If an earlier fetch threw, or another call is mid-fetch, the current value, possibly
        // null, is returned without retrying.
        if (TextUtils.isEmpty(userAgent)) {
            if (failed) {
                return userAgent;
            }
            if (loading) {
                return userAgent;
            }
            loading = true;
            try {
                userAgent = DeviceMeta.getInstance(context).getUserAgent();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            loading = false;
            return userAgent;
        }
        return userAgent;
    }
}
