/*
 * Reports home-dialog progress as analytics events, keeping timing and a show counter in companion
 * fields shared by all callers. trackRequestStart must come first: it stamps totalStartTime and
 * zeroes showCount. trackDataStart then stamps showStartTime for the current dialog, and the
 * abort, showing and disappear calls report time since that stamp and since the request. Each of
 * these logs a debug line and sends one ExposeEvent through trackEvent, while trackPointEvent and
 * trackError send BasePointUbtEvent instances.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.routerprotocol.service.homepage.DIALOG_TAG
import com.cytavel.routerprotocol.service.homepage.ERROR_TAG
import com.cytavel.routerprotocol.service.homepage.homedialog.model.HomeDialogEntity

class HomeDialogTracker {
    companion object {
        private var totalStartTime: Long = 0
        private var showStartTime: Long = 0
        private var showCount: Int = 0

        /**
         * These labels become popup_state, and trackEvent compares against them to decide which
         * extra fields to add.
         */
        private const val requestStartLabel = "开始请求数据"
        private const val dataStartLabel = "开始数据"
        private const val confirmShowLabel = "确认展示"
        private const val endShowLabel = "结束展示"
        private const val ignoreShowLabel = "忽略展示"

        fun getTotalStartTime(): Long {
            return totalStartTime
        }

        fun setShowCount(showCount: Int) {
            Companion.showCount = showCount
        }

        fun setShowStartTime(showStartTime: Long) {
            Companion.showStartTime = showStartTime
        }

        fun getShowCount(): Int {
            return showCount
        }

        fun setTotalStartTime(totalStartTime: Long) {
            Companion.totalStartTime = totalStartTime
        }

        fun getShowStartTime(): Long {
            return showStartTime
        }

        fun trackRequestStart() {
            HiLogger.debug("homedialog", requestStartLabel)

            // Sent before the timestamp is taken, with both durations passed as zero.
            trackEvent(null, requestStartLabel, null, 0, 0)

            setTotalStartTime(System.currentTimeMillis())
            setShowCount(0)
        }

        fun trackDataStart(entity: HomeDialogEntity?) {
            HiLogger.debug("homedialog", "${entity?.popupWindowType} 分发数据")

            // Both durations are time since the request start. Example: a request at 1000 ms and
            // data start at 1300 ms report 300 and 300. If trackRequestStart was never called,
            // totalStartTime is 0 and the total is the full current time in ms.
            trackEvent(
                entity,
                dataStartLabel,
                null,
                System.currentTimeMillis() - getTotalStartTime(),
                System.currentTimeMillis() - getTotalStartTime(),
            )
            setShowStartTime(System.currentTimeMillis())
        }

        fun trackAbort(entity: HomeDialogEntity?, reason: String?) {
            HiLogger.debug("homedialog", "${entity?.popupWindowType} onABort, 原因: $reason")

            trackEvent(
                entity,
                ignoreShowLabel,
                reason,
                System.currentTimeMillis() - getShowStartTime(),
                System.currentTimeMillis() - getTotalStartTime(),
            )
        }

        fun trackEvent(entity: HomeDialogEntity?, stateLabel: String, reason: String?=null, duration: Long, totalDuration: Long){

            val ubtEvent = ExposeEvent("platform",
                "app_home_new","platform_popup",
                "platform_popup", 1
            )

            // Without an entity the event carries no popup_key, popup_order or popup_type;
            // popup_type is one of two fixed characters chosen by showIfExist.
            entity?.let {
                ubtEvent.putBusinessInfo("popup_key", it.popupWindowType)
                ubtEvent.putBusinessInfo("popup_order", it.weight)
                ubtEvent.putBusinessInfo("popup_type", if(it.showIfExist) "是" else "否" )
            }

            // Only the ignore label adds an abort reason, empty when null; only the confirm label
            // adds the current show count.
            if( ignoreShowLabel == stateLabel ){
                ubtEvent.putBusinessInfo("popup_abort_reason",
                    reason ?: ""
                )
            }
            if( confirmShowLabel == stateLabel ){
                ubtEvent.putBusinessInfo("popup_count", getShowCount())
            }

            ubtEvent.putBusinessInfo("popup_state", stateLabel)
            // Times and durations are sent as strings.
            ubtEvent.putBusinessInfo("popup_time", System.currentTimeMillis().toString())
            ubtEvent.putBusinessInfo("popup_during", duration.toString())
            ubtEvent.putBusinessInfo("popup_total_during", totalDuration.toString())

            HiUBT.getInstance().trackEvent(ubtEvent)
        }

        fun trackPointEvent(dialogSceneKey: String, msg: String?=null){
            val event = BasePointUbtEvent(dialogSceneKey, DIALOG_TAG)
            if( msg != null ){
                event.putBusinessInfo("msg", msg)
            }
            HiUBT.getInstance().trackEvent(event)
        }

        fun trackError(scene: String?, thr: Throwable){
            val event = BasePointUbtEvent(DIALOG_TAG, ERROR_TAG)
            // A null scene is sent as an empty string.
            event.putBusinessInfo("dialogSceneKey", scene ?: "")
            event.putBusinessInfo("msg", thr.message)
            HiUBT.getInstance().trackEvent(event)
        }

        fun trackShowing(entity: HomeDialogEntity?) {
            HiLogger.debug("homedialog", "${entity?.popupWindowType} 正显示...")

            // Incremented before reporting, so the first dialog shown reports popup_count 1.
            // Example: data start at 1300 and showing at 1500 give a duration of 200 and a total
            // of 500 from a request at 1000.
            setShowCount(getShowCount() + 1)

            trackEvent(entity, confirmShowLabel, null,
                System.currentTimeMillis() - getShowStartTime(),
                System.currentTimeMillis() - getTotalStartTime(),
            )
        }

        fun trackDisappear(entity: HomeDialogEntity?) {
            HiLogger.debug("homedialog", "${entity?.popupWindowType} onDisappear")

            trackEvent(entity, endShowLabel, null,
                System.currentTimeMillis() - getShowStartTime(),
                System.currentTimeMillis() - getTotalStartTime(),
            )
        }

    }

}
