// Stand-in for the mPaaS Quinox framework's task executor (not served): a pool for parallel tasks.
// The name given to a task names the thread while it runs.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();

    private final ExecutorService parallel = Executors.newCachedThreadPool();

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        parallel.execute(named(task, name));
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
