/*
 * Forwards activity resume and pause callbacks from the whole application to SdkLifecycle through
 * one shared listener instance, logging and swallowing any error so it does not propagate into the
 * lifecycle dispatch. The remaining callbacks do nothing.
 */
package com.getui.gs.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.getui.gs.a.SdkLifecycle;
import com.getui.gs.util.LogManager.LogProvider;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Every register call uses this same object, which is what lets the unregister-then-register
     * step find and replace an earlier registration.
     */
    static final ActivityTracker INSTANCE = new ActivityTracker();

    /** 注册Activity生命周期监听 */
    public static void register(Context context) {
        // Any failure, such as an application context that is not an Application, is logged
        // instead of thrown.
        try {
            // 注册前反注册，防止重复注册
            Application application = (Application) context.getApplicationContext();
            // Removing before adding keeps the listener registered once even when register is
            // called several times.
            application.unregisterActivityLifecycleCallbacks(INSTANCE);
            application.registerActivityLifecycleCallbacks(INSTANCE);
        } catch (Throwable e) {
            LogProvider.getInstance().logger.e(e);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no impl
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // no impl
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        try {
            // Runs for each activity that resumes, not only when the app as a whole comes to the
            // foreground.
            SdkLifecycle.onResume();
        } catch (Throwable e) {
            LogProvider.getInstance().logger.e(e);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        try {
            // Runs for each activity pause, including one followed at once by another activity of
            // the same app resuming.
            SdkLifecycle.onPause();
        } catch (Throwable e) {
            LogProvider.getInstance().logger.e(e);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // no impl
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no impl
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // no impl
    }
}
