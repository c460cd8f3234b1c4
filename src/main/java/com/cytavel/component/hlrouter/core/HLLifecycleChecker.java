/*
 * Lifecycle observer that turns ON_STOP into onEnterBackground and ON_START into onEnterForeground
 * on the held callback; with no callback set, events are ignored.
 */
package com.cytavel.component.hlrouter.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytavel.component.hlrouter.callback.HLForegroundCallback;

public class HLLifecycleChecker implements LifecycleObserver {

    HLForegroundCallback callback;

    /**
     * Returns this so the checker can be set up and registered in one expression.
     */
    public HLLifecycleChecker setCallback(HLForegroundCallback hlForegroundCallback) {
        this.callback = hlForegroundCallback;
        return this;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        if (callback != null) {
            callback.onEnterBackground();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    private void onAppForeground() {
        if (callback != null) {
            callback.onEnterForeground();
        }
    }
}
