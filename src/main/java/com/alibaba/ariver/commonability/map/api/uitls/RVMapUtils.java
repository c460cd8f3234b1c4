/*
 * Runs work on the main thread and reads the app on top of the AppManager stack from
 * MapSDKProxyPool. callOnMain hands a Callable to the main thread and blocks until it finishes.
 * The result comes back through a Ref shared by both threads.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Stack;
import java.util.concurrent.Callable;

public class RVMapUtils {

    private static final String TAG = "RVMapUtils";

    /**
     * Returns null for a null callable, and also when the callable throws, since the exception is
     * only logged; a null result cannot be told apart from a failure.
     */
    public static <V> V callOnMain(final Callable<V> callable) {
        if (callable == null) {
            return null;
        }

        // On the main thread the task runs inline, because posting it and then waiting here would
        // block the very thread that has to run it.
        if (ExecutorUtils.isMainThread()) {
            try {
                return callable.call();
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
            return null;
        }

        // run on the main thread and block the caller until the result is set
        final Ref<V> result = new Ref<>();
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    result.value = callable.call();
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                } finally {
                    synchronized (result) {
                        result.done = true;
                        result.notifyAll();
                    }
                }
            }
        });
        // wait() loops on the done flag, so a task that finishes before this block takes the
        // lock does not leave the caller waiting.
        synchronized (result) {
            try {
                while (!result.done) {
                    result.wait();
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
        return result.value;
    }

    public static App getTopApp() {
        AppManager appManager = MapSDKProxyPool.INSTANCE.appManager.get();
        if (appManager == null) {
            return null;
        }

        Stack<App> appStack = appManager.getAppStack();
        if (appStack == null) {
            return null;
        }

        App currentApp;
        // Locks the stack while reading its size and last element, so both reads see the same
        // state; an empty stack gives null.
        synchronized (appStack) {
            currentApp = appStack.size() == 0 ? null : appStack.lastElement();
        }
        return currentApp;
    }

    public static String getTopAppId() {
        App topApp = getTopApp();
        return topApp != null ? topApp.getAppId() : null;
    }

    /**
     * The fields are volatile so the caller sees value and done as written on the main thread.
     */
    static class Ref<V> {
        public volatile V value;
        public volatile boolean done;
    }

}
