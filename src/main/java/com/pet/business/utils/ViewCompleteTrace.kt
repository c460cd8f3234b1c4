/*
 * Measures how long a home page RecyclerView takes to appear and reports the timings, then marks
 * startup as successful and fires the post-home action queue. Construction registers a global
 * layout listener and records the start timestamps. The first layout records finish timings once,
 * and the first time in the process it also computes app launch durations. It then removes itself
 * and calls callbackHomeShow. That schedules AfterHomeFinishTrigger on an IO coroutine after an
 * A/B-test-driven delay. Other methods add cache, network and key-point marks measured from the
 * same startTime, and onDestroy cancels the shared coroutine scope.
 */
package com.pet.business.utils

import android.util.Log
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.support.config.ViewTraceConfig
import com.hello.pet.support.config.appendTraceAttributes
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.actionqueue.trigger.AfterHomeFinishTrigger
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.startupprotect.protection.StartupProtectionManager
import com.cytavel.startupprotect.protection.StartupProtectionWatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewCompleteTrace(
    private val recyclerView: RecyclerView, var fragment: Fragment,
    var adapterCount: () -> Int
) :
    ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnWindowFocusChangeListener {

    /**
     * Callback run once the home list is shown: in onGlobalLayout when notObserverRvWindowFocus is
     * true, otherwise in afterWindowFocus.
     */
    var onWindowFocus: (() -> Unit)? = null
    /**
     * Set after the first handled layout so later layout passes report nothing again.
     */
    private var isUpload = false
    private var firstLoad = true

    /**
     * Construction time in milliseconds; every elapsed value below is measured from it.
     */
    private val startTime = System.currentTimeMillis()
    private val coroutine by lazy { CoroutineSupport() }
    /**
     * Counter behind trackKeyPoint, so the first key point reports steps "1".
     */
    private var keyPointSteps = 0

    /**
     * Listeners are attached here, so the instance must exist before the list's first layout pass
     * or that pass goes unmeasured.
     */
    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)
        if (!notObserverRvWindowFocus())
            recyclerView.viewTreeObserver.addOnWindowFocusChangeListener(this)

        ViewTraceConfig.recordTimestamp("homepageInitTimestamp")
        HuskyAPM.pageLoadStartTime(fragment)
    }

    private fun afterWindowFocus() {
        try {
            // hotStart is global state on ViewTraceConfig, so callbackHomeShow runs only once per
            // process even if several instances gain focus.
            if (!ViewTraceConfig.hotStart) {
                ViewTraceConfig.hotStart = true
                callbackHomeShow()
            }
            onWindowFocus?.invoke()
        } catch (e: Exception) {
            HiLogger.error(Log.getStackTraceString(e))
        } finally {
            // The focus listener is removed even when the callback throws, so this path runs at
            // most once per instance.
            try {
                recyclerView.viewTreeObserver.removeOnWindowFocusChangeListener(this)
            } catch (e: Exception) {
                HiLogger.error(Log.getStackTraceString(e))
            }
        }
    }

    private fun callbackHomeShow() {
        ViewTraceConfig.traceFlag
        // the home is shown: the start was a success, crashes from here on are no start crashes
        StartupProtectionWatcher.reset()
        StartupProtectionManager.markStartupSuccess()
        triggerAfterHomePageLoad()
    }

    /**
     * Clamps the A/B delay to zero or more: a stored -5 becomes 0, so delay() returns at once.
     */
    private fun getDelay(): Long { // 毫秒
        var delay = getDelayFromAbTest()
        if (delay == 0L || delay < 0)
            delay = 0
        return delay
    }

    /**
     * The value written in finally is read straight back, so the result is whatever the preference
     * store holds. If the A/B lookup fails or has no "delay" argument, 0 is stored and returned.
     */
    private fun getDelayFromAbTest(): Long {
        val context = recyclerView.context ?: return 0L
        var delay = 0L
        try {
            delay = CytaVelAbTest.getInstance()
                .getABTestCacheResultWithId(context, "202112021907220505", "202112021907235465")?.versionArgs?.get("delay")?.toLong()
                    ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            SPHandle.getInstance(context).putLong2("home_finish_callback_delay", delay)
            delay = SPHandle.getInstance(context).getLong("home_finish_callback_delay", 0L)
        }
        return delay
    }

    /**
     * Picks the path: true makes onGlobalLayout fire onWindowFocus and callbackHomeShow directly
     * instead of waiting for a window focus change.
     */
    private fun notObserverRvWindowFocus(): Boolean {
        return true
    }

    /**
     * application启动阶段结束后上传数据
     */
    private fun trackApplicationLoading() {
        // Runs off the main thread: evaluates startup, sends the duration event, and logs a
        // summary when the logger is enabled.
        coroutine.launch(Dispatchers.IO) {
            ViewTraceConfig.evaluateStartup()
            val event = BasePointUbtEvent("apm_app_startup_duration","midware")
            event.appendTraceAttributes()
            HiUBT.getInstance().trackEvent(event)

            // The custom log is saved only when ViewTraceConfig does not mark this startup as
            // ignored.
            if (!ViewTraceConfig.isIgnored()) {
                HuskyAPM.saveCustomLog(UBT_POINT_NAME, ViewTraceConfig.timestamps)
            }
            if (HiLogger.isEnabled())
                HiLogger.debug(
                    "simply", "\n--LaunchTime--\n" +
                            "<<启动总时长>>:${ViewTraceConfig.timestamps["startupDuration"]}\n" +
                            "应用初始化:${ViewTraceConfig.timestamps["appInitDuration"]}\n" +
                            "portal创建:${ViewTraceConfig.timestamps["portalInitDuration"]}\n" +
                            "tab页加载:${ViewTraceConfig.timestamps["tabLoadDuration"]}\n" +
                            "首页加载:${ViewTraceConfig.timestamps["homeLoadDuration"]}\n" +
                            "是否有开屏广告:${ViewTraceConfig.splashAdShown}\n" +
                            "adapter count:${ViewTraceConfig.timestamps["itemCount"]}\n" +
                            "ignore:${ViewTraceConfig.timestamps["ignore"]}\n"
                )
        }
    }

    private fun trackDelayAction(delay: Long){
        try{
            // "0" means the home page had already loaded when the trigger fired, "1" means it had
            // not.
            val beforeHomeFinish = if (ViewTraceConfig.homeLoaded) "0" else "1"
            val event = BasePointUbtEvent("triggerDelayAction","platform")
            event.putBusinessInfo("beforeHomeFinish",beforeHomeFinish)
            event.putBusinessInfo("delay",delay.toString())
            HiUBT.getInstance().trackEvent(event)
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    private fun trackFirstLayout(adapterCount: Int) {
        val event =  HashMap<String, String>().apply {
            val now = System.currentTimeMillis()
            // Seconds with two decimals; for example, 1500 ms after construction gives
            // loadedConsumingTime "1.50".
            put("loadedTimestamp", "%.2f".format(now / 1000.0))
            put("loadedConsumingTime", "%.2f".format((now - startTime) / 1000f))
            put("itemCount", adapterCount.toString())
        }
        trackInIO(event)
    }

    /**
     * Every timing map goes to HuskyAPM under the same track name on an IO coroutine. Save errors
     * are only printed.
     */
    private fun trackInIO(event: HashMap<String, String>) {
        coroutine.launch(Dispatchers.IO) {
            try {
                HuskyAPM.saveCustomLog(TRACK_NAME, event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun triggerAfterHomePageLoad() {
        // delay() suspends and can be cancelled, so onDestroy during the wait drops the trigger
        // and its tracking event.
        coroutine.launch(Dispatchers.IO) {
            val delay = getDelay()
            delay(delay)
            // 触发actionQueue
            AfterHomeFinishTrigger().fire()
            trackDelayAction(delay)
        }
    }

    fun loadCache() {
        log("cache end timeUsage", System.currentTimeMillis() - startTime)
        val event = HashMap<String, String>().apply {
            val now = System.currentTimeMillis()
            put("cacheTimestamp", "%.2f".format(now / 1000.0))
            put("cacheConsumingTime", "%.2f".format((now - startTime) / 1000f))
        }
        trackInIO(event)
    }

    fun loadFirstModules() {
        // Only the first call reports network timing; later calls do nothing.
        if (firstLoad) {
            firstLoad = false
            log("loadFirstModules finish")
            val event = HashMap<String, String>().apply {
                val now = System.currentTimeMillis()
                put("loadNetTimestamp", "%.2f".format(now / 1000.0))
                put("loadNetConsumingTime", "%.2f".format((now - startTime) / 1000f))
            }
            trackInIO(event)
        }
    }

    /**
     * Joins the parameters with spaces and adds the elapsed time since construction. A null
     * parameter prints as "null".
     */
    fun log(vararg params: Any?) {
        if (!HiLogger.isEnabled()) return
        val msg = StringBuilder()
        params.forEach {
            msg.append(it.toString()).append(" ")
        }
        msg.append("timeUsage : ").append(System.currentTimeMillis() - startTime)
        HiLogger.info("homeopt", msg.toString())
    }

    fun onDestroy() {
        coroutine.cancel()
    }

    /**
     * Handles only the first layout pass. The layout manager count is read but not used; the
     * reported size comes from adapterCount.
     */
    override fun onGlobalLayout() {
        try {
            val lm = recyclerView.layoutManager
            val count = lm?.itemCount
            val size = adapterCount.invoke()
            if (!isUpload) {
                log("-onGlobalLayout-")
                trackFirstLayout(size)
                ViewTraceConfig.recordTimestamp("homepageFinishTimestamp")
                HuskyAPM.pageLoadFinishTime(fragment)
                // homeLoaded is process-wide, so launch durations are computed and uploaded once
                // even if the home fragment is created again.
                if (!ViewTraceConfig.homeLoaded) {
                    ViewTraceConfig.homeLoaded = true
                    ViewTraceConfig.timestamps["itemCount"] = size.toString()
                    ViewTraceConfig.timestamps["homePageLoadTime"] =
                        "%.2f".format((System.currentTimeMillis() - startTime) / 1000f)
                    // A missing timestamp counts as 0. A stored value that is not an integer
                    // throws into the catch below, which leaves isUpload false, so the next layout
                    // pass tries again.
                    val appInit =
                        (ViewTraceConfig.timestamps["applicationInitTimestamp"]
                            ?: "0").toLong()
                    val homepageFinish =
                        (ViewTraceConfig.timestamps["homepageFinishTimestamp"]
                            ?: "0").toLong()
                    // For example, init at 1000 and finish at 3500 give "2.50" seconds.
                    ViewTraceConfig.timestamps["launchDuration"] =
                        "%.2f".format((homepageFinish - appInit) / 1000f)
                    trackApplicationLoading()
                }
                isUpload = true
                // The listener is removed only after all tracking above succeeded, so the one-time
                // work is not skipped by an earlier failure.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (notObserverRvWindowFocus()) {
                    onWindowFocus?.invoke()
                    callbackHomeShow()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!notObserverRvWindowFocus())
            afterWindowFocus()
    }

    companion object {
        private const val TRACK_NAME = "homepage_loading_process"
        private const val UBT_POINT_NAME = "application_loading_process"
    }

    fun trackKeyPoint(keyPoint: String, vararg pairs: Pair<String, String>) {
        // Prefix increment: calls are numbered 1, 2, 3 in call order for this instance.
        val step = ++keyPointSteps
        val event = HashMap<String, String>().apply {
            put("key_point", keyPoint)
            put("steps", step.toString())
            if (pairs.isNotEmpty()) {
                // Pairs are added last, so a pair named "key_point" or "steps" replaces the value
                // set above.
                putAll(pairs)
            }
        }
        trackInIO(event)
    }
}
