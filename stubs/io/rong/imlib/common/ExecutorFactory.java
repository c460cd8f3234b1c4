// Stand-in for RongCloud IMLib 5.x io.rong.imlib.common.ExecutorFactory (SDK not served): the
// SDK's shared work pool, main-thread handler and named thread factory.
package io.rong.imlib.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorFactory {

    private static final ExecutorFactory INSTANCE = new ExecutorFactory();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor workExecutor;

    private ExecutorFactory() {
        workExecutor = new ThreadPoolExecutor(2, 4, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), threadFactory("rong-work"));
        workExecutor.allowCoreThreadTimeOut(true);
    }

    public static ExecutorFactory getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getWorkExecutor() {
        return workExecutor;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Threads named "name-1", "name-2", ... */
    public static ThreadFactory threadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
