// Stand-in for the mPaaS network SDK's thread helper (not served): an idle task runs on a daemon
// thread of its own after the given delay (ms).
package com.alipay.mobile.common.netsdkextdependapi.thread;

import android.util.Log;

public class NwThreadUtil {
    public static void addIdleTask(final Runnable task, String name, final int delayMs) {
        if (task == null) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delayMs > 0) {
                        Thread.sleep(delayMs);
                    }
                    task.run();
                } catch (Throwable e) {
                    Log.w("NwThreadUtil", "idle task failed: " + e);
                }
            }
        }, name == null ? "nw_idle_task" : name);
        thread.setDaemon(true);
        thread.start();
    }
}
