package com.alibaba.ariver.tools.biz.apm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Lazily creates one shared background HandlerThread whose Handler runs APM sampling work.
 * getHandler starts the thread on first use.
 */
public class ApmHandlerHolder {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;
    private static volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        // This is an unlocked fast path. startHandlerThread re-checks under the class lock, so
        // concurrent first calls still create only one thread.
        if (handler == null) {
            startHandlerThread();
        }
        return handler;
    }

    private static HandlerThread startHandlerThread() {
        synchronized (ApmHandlerHolder.class) {
            if (thread == null) {
                thread = new HandlerThread("default_apm_thread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }
        return thread;
    }

}
