// Stand-in for the mPaaS process foreground/background watcher (not served): whether this process is the
// one the user sees, as the activity manager tells it.
package com.alipay.mobile.common.fgbg;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessFgBgWatcher {
    private static final ProcessFgBgWatcher INSTANCE = new ProcessFgBgWatcher();

    public static ProcessFgBgWatcher getInstance() {
        return INSTANCE;
    }

    public boolean isProcessForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
