/*
 * Observes the app entering the foreground (ON_START) and background (ON_STOP); both handlers have
 * empty bodies and do nothing.
 */
package com.cytavel.logger.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 处理应用前后台生命周期
 *
 */
class AppLifecycleCallback implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
    }
}
