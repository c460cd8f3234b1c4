// Stand-in for the mPaaS Quinox framework's task executor (not served): a pool for parallel tasks,
// one thread for serial tasks and a scheduler for delayed ones. The name given to a task names
// the thread while it runs.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService parallel = Executors.newCachedThreadPool();
    private final ExecutorService serial = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        parallel.execute(named(task, name));
    }

    public void executeSerially(Runnable task, String name) {
        serial.execute(named(task, name));
    }

    /** Runs the task on the pool once the delay has passed. */
    public ScheduledFuture<?> schedule(final Runnable task, final String name, long delay, TimeUnit unit) {
        return scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                execute(task, name);
            }
        }, delay, unit);
    }

    private static Runnable named(final Runnable task, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String old = thread.getName();
                if (name != null) {
                    thread.setName(name);
                }
                try {
                    task.run();
                } finally {
                    thread.setName(old);
                }
            }
        };
    }
}
