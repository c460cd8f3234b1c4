// Stand-in for the ByteDance JS bridge SDK (not served): the runtime that bridge calls run on. prepare
// makes its main-thread handler once; module methods are called on it.
package com.bytedance.sdk.bridge;

import android.os.Handler;
import android.os.Looper;

public final class BridgeRuntime {
    private static Handler mainHandler;

    private BridgeRuntime() {
    }

    public static synchronized void prepare() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** Runs the call on the main thread: at once when already there, else posted (prepare first). */
    public static void run(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            prepare();
            mainHandler.post(call);
        }
    }
}
