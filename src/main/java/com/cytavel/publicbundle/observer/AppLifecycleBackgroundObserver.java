/*
 * Copies lifecycle start and stop events into the shared AppState. A stop marks the app as in the
 * background and a start marks it as in the foreground, and each event writes a debug log line.
 */
package com.cytavel.publicbundle.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.observer.model.AppState;

public class AppLifecycleBackgroundObserver implements LifecycleObserver {

    private static final String LOG_TAG = AppLifecycleBackgroundObserver.class.getSimpleName();

    /**
     * 当整个应用程序进入后台的时候调用的方法！！
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
        Logger.debugTagged(LOG_TAG, "this is background==>后台");
        // setBackGround also pushes the new value into the backGroundState LiveData.
        AppState.getInstance().setBackGround(true);
    }

    /**
     * 当应用程序进入前台的时候调用的方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
        Logger.debugTagged(LOG_TAG, "this is top==>前台");
        AppState.getInstance().setBackGround(false);
    }
}
