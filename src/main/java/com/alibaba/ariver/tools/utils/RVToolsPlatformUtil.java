/*
 * Tells whether the running app's package name contains "AlipayGphone", and treats a missing
 * context or a failure while reading the name as a match.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public final class RVToolsPlatformUtil {
    private static String defaultValue = "";

    public static boolean isAlipayHost() {
        Context context = ProcessUtils.getContext();
        if (null != context) {
            try {
                String packageName = context.getPackageName();
                // A null package name gives false, not the true fallback.
                return null != packageName && packageName.contains("AlipayGphone");
            } catch (Exception e) {
                RVLogger.e("RVToolsPlatformUtil", e);
            }
        }
        return true;
    }
}
