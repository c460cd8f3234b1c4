// Stand-in for the mPaaS monitor SDK (not served): the device's performance class, from its memory and
// CPU cores (under 2 GB or 4 cores: low; under 4 GB: middle; else high; no memory figure: unknown).
package com.alipay.mobile.monitor.api;

import android.app.ActivityManager;
import android.content.Context;

public class DevicePerformanceToolset {
    private static final long GB = 1024L * 1024L * 1024L;

    public enum LEVEL {
        UNKNOWN,
        LOW,
        MIDDLE,
        HIGH
    }

    public LEVEL getPerformanceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return LEVEL.UNKNOWN;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return LEVEL.UNKNOWN;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (info.totalMem < 2 * GB || cores < 4) {
            return LEVEL.LOW;
        }
        if (info.totalMem < 4 * GB) {
            return LEVEL.MIDDLE;
        }
        return LEVEL.HIGH;
    }
}
