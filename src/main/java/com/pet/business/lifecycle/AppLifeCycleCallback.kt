/*
 * Remembers the most recently resumed activity and, when the local broadcast
 * com.hello.pet.pushopen.notify arrives, shows a PetPushNotifyOpenPromptAlert over it.
 * onActivityResumed keeps a weak reference to each resumed activity unless it is in
 * ignoreActivityList. The receiver registered in init reads that reference, dismisses any alert
 * still held in pushAlert and builds a new one from the intent extras. It wires the alert's
 * openNotify action to the system notification settings. onActivityDestroyed tears down
 * ImmersionBar state for every destroyed activity.
 */
package com.pet.business.lifecycle

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.gyf.barlibrary.ImmersionBar
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.wukong.PetPushNotifyOpenPromptAlert
import com.pet.business.utils.SystemNoticeHelperOld

import java.lang.ref.WeakReference

class AppLifeCycleCallback(val context: Context) : Application.ActivityLifecycleCallbacks {

    companion object {
        //忽略的Activity
        val ignoreActivityList = arrayListOf(
            "com.pet.circle.main.PostCardActivity"
        )
    }

    /**
     * Returns false when canonicalName is null, as for local or anonymous classes, or when any
     * exception occurs, so such activities are still tracked.
     */
    private fun isIgnoreActivity(activity: Activity): Boolean {
        return try {
            val currentActivityName = activity.javaClass.canonicalName
            val ignore = ignoreActivityList.contains(currentActivityName)
            Log.d("pet1", "onActivityResumed = $currentActivityName, ignore = $ignore")
            ignore
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Weak so a finished activity can be garbage-collected; once get() returns null, broadcasts
     * show nothing until another activity resumes.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Holds the alert currently shown so the next broadcast can dismiss it first; cleared after
     * the openNotify action.
     */
    internal var pushAlert: PetPushNotifyOpenPromptAlert? = null

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        try {
            ImmersionBar.with(activity).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Without braces, the if guards only the assignment.
        if (!isIgnoreActivity(activity))
            currentActivity = WeakReference(activity)
    }

    /**
     * Must stay above init: Kotlin runs property initializers and init blocks in declaration
     * order, so this object has to exist before init registers it.
     */
    private val broadcatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.hello.pet.pushopen.notify") {
                val currentActivityName = this@AppLifeCycleCallback.currentActivity?.get()?.javaClass?.canonicalName
                Log.d("pet1", "com.hello.pet.pushopen.notify current activiy = $currentActivityName")
                // Does nothing when no activity was recorded or the recorded one has been
                // collected.
                currentActivity?.get()?.let { activity ->
                    try {
                        // A repeated broadcast replaces the prompt instead of stacking a second
                        // one; any exception while building or showing the alert is swallowed.
                        pushAlert?.dismiss()

                        // Extras are read untyped and turned into strings; a missing title,
                        // subTitle or guideType becomes an empty string.
                        val title = intent.extras?.get("title")
                        val subTitle = intent.extras?.get("subTitle")
                        val guideType = intent.extras?.get("guideType")?.toString() ?: ""
                        // 显示提醒框
                        pushAlert = PetPushNotifyOpenPromptAlert(activity, title?.toString() ?: "", subTitle?.toString()
                            ?: "", guideType)
                        pushAlert?.onAlertClickCallback(object : IPetAlertCallback {
                            // Always reports the action as handled; only openNotify is acted on
                            // here.
                            override fun doAction(action: String, data: Map<String, Any>?): Boolean {
                                if (action == "openNotify") {
                                    // 去开启
                                    pushAlert?.dismiss()
                                    pushAlert = null
                                    // Here context is the onReceive parameter, which shadows the
                                    // class's context property.
                                    SystemNoticeHelperOld.openNotificationSettings(context)
                                }
                                return true
                            }
                        })
                        pushAlert?.show()
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    init {
        val intentFilter = IntentFilter("com.hello.pet.pushopen.notify")
        // Because registration goes through LocalBroadcastManager, only broadcasts sent through it
        // inside this process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcatReceiver, intentFilter)
    }
}
