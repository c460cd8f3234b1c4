/*
 * Watches activity lifecycle callbacks to tell subclasses when the app moves between foreground
 * and background, and when a given host activity resumes. A single counter, changed in
 * onActivityStarted and onActivityStopped, drives the foreground and background hooks. The hooks
 * are open, and by default they only log when needLogger is set. Callbacks arrive only after an
 * instance is registered with the Application.
 */
package com.cytavel.allpay.base.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.cytavel.allpay.utils.AllPayLogger

/**
 * 主Activity生命周期监听
 */
abstract class PayAppLifeCycleObserver(
    private val needLogger: Boolean = false,
    private val hostActivity: Activity? = null
) : Application.ActivityLifecycleCallbacks {

    /**
     * Starts at 1, which counts one activity as already started when the observer is created. The
     * first onActivityStarted therefore raises it to 2 and fires no foreground event.
     */
    private var startedCount = 1 // 已启动 Activity 计数，初始值为 1

    open fun onHostActivityResumeAgain() {
        if (needLogger)
            AllPayLogger.log("onHostActivityResumeAgain----------")
    }

    /**
     * app 从后台进入前台
     */
    open fun onEnterForeground(className: String?) {
        if (needLogger)
            AllPayLogger.log("onEnterFFFForeground--------")
    }

    /**
     * app 从前台进入后台
     */
    open fun onEnterBackground() {
        if (needLogger)
            AllPayLogger.log("onEnterBBBBackground---------")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (needLogger)
            AllPayLogger.log("onActivityCreated $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (needLogger)
            AllPayLogger.log("onActivityDestroyed $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        if (needLogger)
            AllPayLogger.log("onActivityPaused $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        if (needLogger)
            AllPayLogger.log("onActivityResumed $activity")
        // Fires on each resume of the given host activity, including a return from another
        // activity. Nothing happens when no host was passed.
        hostActivity?.run {
            if (hostActivity == activity) {
                onHostActivityResumeAgain()
            }
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity?) {
        if (needLogger)
            AllPayLogger.log("onActivityStarted $activity")
        // Foreground fires only when the count moves from 0 to 1, that is, after a stop has
        // brought it to 0. For example, 0 to 1 fires, while 1 to 2 does not.
        startedCount++
        if (startedCount == 1) {
            onEnterForeground(activity?.javaClass?.name)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (needLogger)
            AllPayLogger.log("onActivityStopped $activity")
        // Background fires when the count reaches 0, meaning the last counted activity has
        // stopped. For example, 1 to 0 fires.
        startedCount--
        if (startedCount == 0) {
            onEnterBackground()
        }
    }


}
