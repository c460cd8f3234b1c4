/*
 * Sends hot-fix events to an optional host tracker and to a debug log tracker, after adding common
 * properties. track merges them into the props map and hands that same map to both trackers.
 * reportEvent instead uploads a DiTingTrackEvent through HelloDataRepo.
 */
package com.cytavel.hotfix.track

import android.util.Log
import com.cytavel.hotfix.core.HelloHotFix
import com.cytavel.hotfix.server.HelloDataRepo
import com.cytavel.hotfix.utils.HelloBaseApkVerUtils
import com.cytavel.hotfix.utils.TinkerManager

class TrackComponent(private val eventTracker: IEventTracker?): IEventTracker {

    // 公共事件属性
    private val commonEventPropsLazy = lazy {
        val config = HelloHotFix.config
        val appProps = config.props
        val applicationLike = TinkerManager.applicationLike
        val version=applicationLike?.application?.let { HelloBaseApkVerUtils.getNormalizedVersion(it) }.orEmpty()
        hashMapOf(
            "systemCode" to appProps.systemCode,
            "baseVersion" to version
        )
    }

    private val commonEventProps by commonEventPropsLazy

    override fun track(eventId: String, categoryId: String?, props: HashMap<String, String>?) {
        // The caller's map is changed in place, and common properties replace its entries that
        // have the same keys. With null props, the shared common map itself is passed on.
        val eventProps = props?.apply {
            this.putAll(commonEventProps)
        } ?: commonEventProps

        eventTracker?.track(eventId, categoryId, eventProps)
        logEventTracker.track(eventId, categoryId, eventProps)
    }

    fun trackAppEvent(categoryId: String?, props: HashMap<String, String>?) {
        track(EVENT_APP_HOTFIX, categoryId, props)
    }

    private val logEventTrackerLazy = lazy { LogEventTracker() }
    private val logEventTracker by logEventTrackerLazy

    //上报事件
    companion object {
        //将补丁热修复的日志上报给点亭
        fun reportEvent(trackEvent: DiTingTrackEvent) {
            Log.d("hotfix", "trackHotFix2DiTing - $trackEvent")
            HelloDataRepo.uploadHotfixInfo(
                trackEvent
            )
        }
    }



}
