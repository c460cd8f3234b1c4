// Stand-in for the Ariver kernel system helpers (not served): device-model checks by Build fields.
package com.alibaba.ariver.kernel.common.system;

import android.os.Build;

public class SystemUtils {
    /** XPeng car head units. */
    public static boolean isXiaoPeng() {
        return "xiaopeng".equalsIgnoreCase(Build.MANUFACTURER) || "xpeng".equalsIgnoreCase(Build.BRAND);
    }

    /** Tmall Genie devices. */
    public static boolean isGenie() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().contains("genie");
    }
}
