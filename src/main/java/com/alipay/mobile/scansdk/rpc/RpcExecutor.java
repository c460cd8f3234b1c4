/*
 * Runs submitted work on one shared, maximum-priority background thread named ScanRpcThread,
 * created lazily by getInstance2 and torn down by close2. The constructor queues a first task that
 * stores the worker's kernel thread id in the static threadId, which getThreadId reads under the
 * same class lock. close2 shuts the executor down and clears the singleton, so the next
 * getInstance2 builds a new executor and thread.
 */
package com.alipay.mobile.scansdk.rpc;

import android.util.Log;

import com.alipay.mobile.bqcscanservice.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RpcExecutor {
    public static final String  TAG        = "ScanRpcExecutor";

    private ExecutorService     executor;
    /**
     * Volatile so that the unlocked first check in getInstance2 sees a fully built instance.
     */
    private static volatile RpcExecutor  instance;
    /**
     * Stays 0 until the first instance's setup task has run. After close2 it keeps the old
     * thread's id until a new instance's setup task overwrites it.
     */
    private static volatile long threadId = 0;

    private RpcExecutor(){
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(null, r, "ScanRpcThread");
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        });
        // Queued first on a single-thread queue, so it runs before any task passed to execute on
        // this instance.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RpcExecutor.class) {
                    threadId = android.os.Process.myTid();
                }
            }
        });
    }

    public static RpcExecutor getInstance2() {
        Log.d(TAG, "getInstance(): " + instance);
        if (instance == null) {
            synchronized (RpcExecutor.class) {
                if (instance == null) {
                    instance = new RpcExecutor();
                }
            }
        }
        return instance;
    }

    public static void close2() {
        Logger.d(TAG, "close(): mInstance=null? ", instance == null);
        synchronized (RpcExecutor.class) {
            if (instance != null) {
                if (instance.executor != null) {
                    if (!instance.executor.isShutdown()
                        && !instance.executor.isTerminated()) {
                        // shutdown lets tasks already queued finish. Later execute calls on an old
                        // instance reference throw, and execute catches and logs that.
                        instance.executor.shutdown();
                    }
                }
                instance = null;
            }
        }
    }

    public static synchronized long getThreadId() {
        return threadId;
    }

    //提交任务，如果Executor已经被销毁，打印日志不执行任务。
    public void execute(Runnable runnable) {
        if (executor != null) {
            try {
                executor.execute(runnable);
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }
        } else {
            Logger.e(TAG, "Executor is dead");
        }
    }
}
