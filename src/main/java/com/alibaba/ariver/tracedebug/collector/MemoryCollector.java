/*
 * Reports this process's total PSS in whole megabytes as a string via
 * ActivityManager.getProcessMemoryInfo for the current pid. getTotalPss is in kilobytes and is
 * divided by 1024 with truncation, so 153600 kB becomes "150". A missing ActivityManager or any
 * failure yields "0".
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MemoryCollector {
    
    public static final String TAG = "AriverTraceDebug:" + MemoryCollector.class.getSimpleName();

    private Context context;

    public MemoryCollector(Context context) {
        this.context = context;
    }

    private int getProcessMemoryMb() {
        try {
            int pid = android.os.Process.myPid();
            int totalPss = getProcessPss(pid);
            return totalPss / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
        }
        return 0;
    }

    /**
     * With a one-element pid array, index 0 of the result is this pid's entry; 0 is returned when
     * the ActivityManager service is unavailable.
     */
    private int getProcessPss(int pid) {
        int totalPss = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            int[] pids = { pid };
            Debug.MemoryInfo info = activityManager.getProcessMemoryInfo(pids)[0];
            info.getTotalSharedDirty();
            totalPss = info.getTotalPss();
        }
        return totalPss;
    }
    
    public synchronized String getLiteProcessMemory() {
        String processMemory = 0 + ""; 
        try {
            int mem = getProcessMemoryMb();
            processMemory = String.valueOf(mem);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return processMemory;
    }

}
