// Stand-in for the mPaaS monitor helpers (not served): whether the app is a debuggable build.
package com.alipay.mobile.monitor.util;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MonitorUtils {
    public static boolean isDebuggable() {
        android.content.Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
