/*
 * Bundles the three executors that cache code uses: two background executors for IO and disk work,
 * and one that runs tasks on the Android main thread.
 */
package com.cytavel.component.cache.utils;

import android.os.Handler;
import android.os.Looper;

import com.cytavel.thread.pool.HelloIOThreadExecutor;

import java.util.concurrent.Executor;

public class CacheExecutors {

    private final Executor diskExecutor;
    private final Executor mainExecutor;
    private final Executor ioExecutor;

    private static final int poolSize = 3;

    public CacheExecutors() {
        // By default, both the IO and the disk executor come from
        // HelloIOThreadExecutor.getSharedLazy().
        this(HelloIOThreadExecutor.getSharedLazy(),HelloIOThreadExecutor.getSharedLazy(), new MainThreadExecutor());
    }

    /**
     * Arguments come in IO, disk, main order, which differs from the field order.
     */
    CacheExecutors( Executor ioExecutor, Executor diskExecutor,Executor mainExecutor) {
        this.diskExecutor = diskExecutor;
        this.mainExecutor = mainExecutor;
        this.ioExecutor = ioExecutor;
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Posting to the main looper's Handler makes execute return at once, and the task runs
         * later on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
