package com.cytavel.hiubt.upload;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.android.component.logger.core.HiLogger;

/**
 * Observer of the whole app's lifecycle (ProcessLifecycleOwner): the app comes to the foreground
 * when its first activity starts and goes to the background when its last one stops.
 */
class AppLifecycleListener implements DefaultLifecycleObserver {

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        onEnterForeground();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        onEnterBackground();
    }

    void onEnterForeground() {
        HiLogger.debug("HiUBT", "app enters the foreground");
    }

    void onEnterBackground() {
        HiLogger.debug("HiUBT", "app enters the background");
    }
}
