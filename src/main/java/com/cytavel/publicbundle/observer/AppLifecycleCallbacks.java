package com.cytavel.publicbundle.observer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cytavel.publicbundle.observer.model.AppState;

/**
 * Keeps AppState's top activity: the class name of the activity that resumed last, cleared when
 * that same activity pauses.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        AppState.getInstance().setTopActivity(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getName().equals(AppState.getInstance().getTopActivity())) {
            AppState.getInstance().setTopActivity(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
