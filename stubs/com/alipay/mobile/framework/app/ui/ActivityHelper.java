// Stand-in for the mPaaS framework activity helper (not served): whether the app runs in the
// background (its process is not the foreground one).
package com.alipay.mobile.framework.app.ui;

import android.app.ActivityManager;

public class ActivityHelper {
    public static boolean isBackgroundRunning() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
