/*
 * Runs runnables on the Android main thread by posting them to a Handler bound to the main looper,
 * either at once or after a delay.
 */
package com.cytavel.corebundle.executor.impl;

import android.os.Handler;
import android.os.Looper;

import com.cytavel.corebundle.executor.MainThread;

public class MainThreadImpl implements MainThread {

    private Handler handler;

    public MainThreadImpl() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
