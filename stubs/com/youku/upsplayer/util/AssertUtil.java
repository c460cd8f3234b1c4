// Stand-in for the Youku video info (UPS) SDK (not served): whether the host app is a debuggable build.
package com.youku.upsplayer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AssertUtil {
    public static boolean isApkDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
