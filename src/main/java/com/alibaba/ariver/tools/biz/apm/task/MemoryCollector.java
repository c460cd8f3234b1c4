/*
 * Reads the process's total PSS in megabytes and the device's per-app memory class, and returns
 * both as a MemoryModel. The class keeps no state, so setup and tearDown do nothing.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.bean.MemoryModel;

public final class MemoryCollector implements IApmCollect {

    private static MemoryModel readMemoryModel(Context context, int pid) {
        float pss = 0;
        float mem = 0;
        Debug.MemoryInfo memInfo = null;
        try {
            ActivityManager manager = (ActivityManager)context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return new MemoryModel(pss, mem);
            }
            // Above Android P, Debug.getMemoryInfo reads the calling process itself and the pid
            // argument is not used; otherwise ActivityManager is asked for that pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
            } else {
                Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(new int[] {pid});
                if (infos != null && infos.length > 0) {
                    memInfo = infos[0];
                }
            }

            mem = manager.getMemoryClass();
            // Total PSS is reported in kilobytes and divided by 1024, so 204800 becomes 200.0.
            // When no info was obtained, the exception from this line is caught and the model
            // keeps pss at 0 with mem already set.
            int totalPss = memInfo.getTotalPss();
            if (totalPss >= 0) {
                pss = totalPss / 1024.0F;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MemoryModel(pss, mem);
    }

    @Override
    public void setup() {
    }

    @Override
    public ApmModel getCurrentData(Context context, int pid) {
        return readMemoryModel(context, pid);
    }

    @Override
    public void tearDown() {
    }
}
