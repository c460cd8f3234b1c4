/*
 * Measures a page's loading timeline from construction until the LegoRecyclerView's first global
 * layout, which it takes as the moment the page becomes visible. Host code calls the mark methods
 * as each stage is reached (cache data, network data, composing, view creation, dispatch), and
 * each stage keeps only its first timestamp. The compose and dispatch marks also notify the
 * optional callback. The object registers itself as a layout listener in init. The first layout
 * fires onPageVisible, sends one tracking event with the elapsed time, logs the timeline and
 * unregisters the listener.
 */
package com.cytavel.library.lego.support

import android.view.ViewTreeObserver
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.LegoCallback
import com.cytavel.library.lego.utils.formatTime
import com.cytavel.library.lego.utils.logDefault
import com.cytavel.library.lego.utils.logTagged
import java.util.LinkedHashMap

internal class Performance(
    private val recyclerView: LegoRecyclerView,
    private val pageKey: String,
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * All reported durations count from the moment this object is created.
     */
    private val startTime = System.currentTimeMillis()
    private var pageVisibleReported = false
    private var firstScreen = true

    private var cacheDataFinishTime = 0L
    private var netDataFinishTime = 0L
    private var composeDataStartTime = 0L
    private var createViewStartTime = 0L
    private var dataDispatchFinishTime = 0L
    private var pageVisibleTime = 0L

    private val cacheStageTimes = LinkedHashMap<String, Long>()
    private val stageCosts = LinkedHashMap<String, Long>()

    var callback: LegoCallback? = null

    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Sends one tracking event with the time from construction to page visible; with startTime
     * 1000 and pageVisibleTime 2500 it reports "1500".
     */
    private fun reportRenderTime(isFirstScreen: Boolean) {
        val ubt = BasePointUbtEvent(
            "lego_page_performance",
            "platform"
        )
        val costTime = pageVisibleTime - startTime
        // Elapsed times below zero or above 20000 ms are dropped and no event is sent.
        if (costTime < 0 || costTime > 20000) {
            return
        }
        if (isFirstScreen) {
            ubt.putBusinessInfo("isFirstScreen", "1")
        }
        ubt.putBusinessInfo("firstScreenRenderTime", costTime.toString())
        ubt.putBusinessInfo("pageKey", pageKey)
        HiUBT.getInstance().trackEvent(ubt)
    }

    /**
     * A stage that was never marked stays 0, so its logged time and its differences are computed
     * from 0.
     */
    private fun logTimeline() {
        logTagged("LegoLego", "[LegoStart]", formatTime(startTime))
        logTagged("LegoLego", "[CacheDataFinish]", formatTime(cacheDataFinishTime))
        logTagged("LegoLego", "[NetDataFinish]", formatTime(netDataFinishTime))
        logTagged(
            "LegoLego", "[StartComposeData]", formatTime(composeDataStartTime),
            "-获取数据耗时-", composeDataStartTime - startTime
        )
        logTagged(
            "LegoLego", "[StartCreateView]", formatTime(createViewStartTime),
            "-组装数据耗时-", createViewStartTime - composeDataStartTime
        )
        logTagged(
            "LegoLego", "[DataDispatchFinished]", formatTime(dataDispatchFinishTime),
            "-数据分发耗时-", dataDispatchFinishTime - createViewStartTime
        )
        logTagged(
            "LegoLego", "[PageVisible]", formatTime(pageVisibleTime),
            "-渲染耗时-", pageVisibleTime - createViewStartTime
        )
    }

    fun markCacheDataFinish() {
        // This guard makes each mark keep only its first call; later calls leave the earlier
        // timestamp in place.
        if (cacheDataFinishTime > 0L) {
            return
        }
        cacheDataFinishTime = System.currentTimeMillis()
    }

    fun markNetDataFinish() {
        if (netDataFinishTime > 0L) {
            return
        }
        netDataFinishTime = System.currentTimeMillis()
    }

    fun markComposeDataStart() {
        if (composeDataStartTime > 0L) {
            return
        }
        composeDataStartTime = System.currentTimeMillis()
        callback?.onStartComposeData()
    }

    fun markCreateViewStart() {
        if (createViewStartTime > 0L) {
            return
        }
        createViewStartTime = System.currentTimeMillis()
    }

    fun markDataDispatchFinish() {
        if (dataDispatchFinishTime > 0L) {
            return
        }
        dataDispatchFinishTime = System.currentTimeMillis()
        callback?.onDataDispatchFinish()
    }

    fun isComposeDataStarted() = composeDataStartTime > 0L

    /**
     * The pageVisibleReported flag, together with removing the listener in finally, lets this body
     * run at most once even when reporting or logging throws. Such an exception is only logged.
     */
    override fun onGlobalLayout() {
        try {
            if (!pageVisibleReported) {
                pageVisibleReported = true
                pageVisibleTime = System.currentTimeMillis()
                callback?.onPageVisible()
                reportRenderTime(firstScreen)
                if (firstScreen) {
                    firstScreen = false
                }

                logTimeline()
            }
        } catch (e: Exception) {
            logDefault("[pageVisible] -exception-", e.message)
        } finally {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
