package com.cytavel.atlas.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cytavel.android.component.logger.core.HiLogger;

/**
 * Writes every activity step into the app log, so a crash or an odd screen state can be traced back
 * to the pages that led to it; it also logs when the app goes to the background and back.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycle";

    private int startedCount = 0;

    private static void log(Activity activity, String step) {
        HiLogger.info(TAG, activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode()) + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, savedInstanceState == null ? "created" : "re-created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            HiLogger.info(TAG, "app to foreground");
        }
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
        if (startedCount > 0 && --startedCount == 0) {
            HiLogger.info(TAG, "app to background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log(activity, "state saved");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
