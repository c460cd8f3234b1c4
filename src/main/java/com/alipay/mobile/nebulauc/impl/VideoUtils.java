package com.alipay.mobile.nebulauc.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * What the device's graphics offer the video player.
 */
class VideoUtils {

    /**
     * Whether the device supports OpenGL ES 3.0 or later.
     */
    static boolean supportGles30(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }
}
