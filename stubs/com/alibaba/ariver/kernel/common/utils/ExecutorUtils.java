// Stand-in for the Ariver kernel executor helpers (not served): work goes to the registered
// RVExecutorService, or to a small pool of its own when none is registered; UI work to the main looper.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ExecutorUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ScheduledThreadPoolExecutor ownPool;

    private static synchronized ScheduledThreadPoolExecutor ownPool() {
        if (ownPool == null) {
            ownPool = new ScheduledThreadPoolExecutor(4);
        }
        return ownPool;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (isMainThread()) {
            execute(type, runnable);
        } else {
            runnable.run();
        }
    }

    public static void execute(String type, Runnable runnable) {
        execute(ExecutorType.valueOf(type), runnable);
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        if (type == ExecutorType.UI) {
            runOnMain(runnable);
            return;
        }
        getExecutor(type).execute(runnable);
    }

    public static Executor getExecutor(ExecutorType type) {
        RVExecutorService service = RVProxy.get(RVExecutorService.class, true);
        Executor executor = service == null ? null : service.getExecutor(type);
        return executor != null ? executor : ownPool();
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        RVExecutorService service = RVProxy.get(RVExecutorService.class, true);
        ScheduledThreadPoolExecutor executor = service == null ? null : service.getScheduledExecutor();
        return executor != null ? executor : ownPool();
    }

    public static String getCurrentScheduleType() {
        RVExecutorService service = RVProxy.get(RVExecutorService.class, true);
        return service == null ? null : service.getCurrentScheduleType();
    }
}
