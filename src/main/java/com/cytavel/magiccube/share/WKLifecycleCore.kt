/*
 * Caches ILifecycleData objects for each Activity and key, and calls release on them when that
 * activity is paused or stopped while not finishing, or is destroyed. getOrCreate registers this
 * singleton for application-wide activity callbacks on first use. It builds the nested map lazily
 * and returns the stored instance for an activity and key, or creates and stores one.
 * releaseInstances removes one activity's entry and releases its objects. Once no activity is
 * left, it drops the map and unregisters the callbacks, so the next getOrCreate registers again.
 * Both paths lock on this object.
 */
package com.cytavel.magiccube.share

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.ext.log

object WKLifecycleCore : Application.ActivityLifecycleCallbacks {

    /**
     * The outer key is the activity and the inner key is the caller's string; the field is null
     * whenever no instance is held.
     */
    private var instanceMap: HashMap<Activity, HashMap<String, ILifecycleData>>? = null
    /**
     * Keeps the callbacks from being registered more than once between releases.
     */
    private var registered = false

    private fun registerCallbacks(activity: Activity) {
        if (!registered) {
            activity.application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    private fun releaseInstances(activity: Activity) {
        synchronized(this@WKLifecycleCore) {
            log("activity 销毁! 实例数目 ${instanceMap?.size}")
            val removeMap = instanceMap?.remove(activity)
            removeMap?.entries?.forEach {
                log("释放实例!")
                it.value.release()
            }
            // This also covers the map already being null, for example when an activity that never
            // called getOrCreate is paused.
            if (instanceMap.isNullOrEmpty()) {
                instanceMap = null
                activity.application.unregisterActivityLifecycleCallbacks(this)
                registered = false
            }
        }
    }

    /**
     * 通过 activity 获取和生成 数据， 这里比较通用的用法是传一个 context， 和 创建实例的方法
     */
    fun <T : ILifecycleData> getOrCreate(
        context: Activity,
        key: String,
        newInstance: (Context) -> T
    ): T {
        synchronized(this@WKLifecycleCore) {
            registerCallbacks(context)
            val tempInstanceMap = instanceMap ?: HashMap<Activity, HashMap<String, ILifecycleData>>()
            val activityMap = (tempInstanceMap[context] ?: HashMap<String, ILifecycleData>().apply {
                tempInstanceMap[context] = this
            })
            // An existing instance wins over newInstance. The cast is unchecked, so each key must
            // always be used with the same type.
            return (activityMap[key] ?: newInstance(context)).apply {
                activityMap[key] = this
            }.also {
                // Writes back a lazily created outer map so later calls and releases see it.
                instanceMap = tempInstanceMap
            } as T
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    /**
     * A finishing activity is skipped here and released in onActivityDestroyed instead.
     */
    override fun onActivityPaused(activity: Activity) {
        if (!activity.isFinishing) {
            releaseInstances(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (!activity.isFinishing) {
            releaseInstances(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        releaseInstances(activity)
    }
}
