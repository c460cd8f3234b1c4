/*
 * Watches activity lifecycles for the whole application and notifies an AppQuitListener when the
 * given main activity is destroyed for real. It registers itself on construction. On that destroy
 * it fires the listener and then unregisters itself, so each helper reports at most once.
 */
package com.cytavel.advertbundle.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 主界面退出应用回调
 */
class AppQuitCallbackHelper(
    application: Application,
    mainActivity: Class<out Activity>,
    appQuitListener: AppQuitListener
) : Application.ActivityLifecycleCallbacks {

    private var mainActivityClass: Class<out Activity> = mainActivity
    private val quitListener: AppQuitListener = appQuitListener

    /**
     * Registration happens on construction; the callback stays registered until the main activity
     * is destroyed other than for a configuration change.
     */
    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // The exact class must match, so a subclass of the main activity is not counted. A destroy
        // during a configuration change, such as a rotation, is ignored.
        if (activity != null && activity::class.java == mainActivityClass && !activity.isChangingConfigurations) {
            quitListener.onAppQuit()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }
}
