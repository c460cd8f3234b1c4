/*
 * Lazily creates one shared holder with two handlers. One posts to the main looper. The other
 * posts to a background-priority HandlerThread, which is started in the constructor and never quit
 * here. Callers use it to run delayed runnables on either thread.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerManager {
    private static volatile HandlerManager instance;
    private Handler mMainHandler;
    private Handler mWorkHandler;

    private HandlerManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        HandlerThread workHandlerThread = new HandlerThread("HandlerManager-HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        workHandlerThread.start();
        mWorkHandler = new Handler(workHandlerThread.getLooper());
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, even when several
     * threads make the first call at the same time.
     */
    public static HandlerManager getInstance() {
        if (instance == null) {
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    public final void postDelayedOnMain(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public final void postDelayedOnWorker(Runnable runnable, long delayMillis) {
        mWorkHandler.postDelayed(runnable, delayMillis);
    }
}
