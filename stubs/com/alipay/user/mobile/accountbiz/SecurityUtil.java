// Stand-in for the account SDK's security helper (not served): its background task queue (one worker
// thread, tasks run in the order given).
package com.alipay.user.mobile.accountbiz;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SecurityUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void executeTask(Runnable task) {
        EXECUTOR.execute(task);
    }
}
