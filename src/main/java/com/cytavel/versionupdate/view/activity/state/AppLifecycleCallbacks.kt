package com.cytavel.versionupdate.view.activity.state

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Records in AppState which activity is in front: set when one resumes, cleared when that one
 * pauses.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        AppState.getInstance().setTopActivity(activity.javaClass.name)
    }

    override fun onActivityPaused(activity: Activity) {
        if (AppState.getInstance().getTopActivity() == activity.javaClass.name) {
            AppState.getInstance().setTopActivity(null)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
