/*
 * Posts one delayed report for each entry of delays when scheduleReports is called. Each report
 * samples the JVM thread count and HelloIOThreadExecutor statistics into an AppThreadInfo and
 * passes it to the optional callback.
 */
package com.cytavel.thread.tracker

import android.content.Context
import android.os.Handler
import com.cytavel.thread.pool.HelloIOThreadExecutor

class ThreadTracker {



    // 上传callback,可单独指定，也可不指定
    var callBack: TrackCallBack? = null

    private val delays = arrayOf(0, 1, 3, 5, 10, 30, 60, 90, 120, 180, 360, 540)

    /**
     * The no-argument constructor posts to the constructing thread's Looper, which that thread
     * must have.
     */
    private val handler = Handler()

    constructor(callBack: TrackCallBack? = null) {
        this.callBack = callBack
    }

    private fun reportThreadInfo(context: Context, delay: Int) {

        val info = AppThreadInfo()
        // 线程数据获取
        info.threadCount = Thread.getAllStackTraces().size
        info.poolCore = HelloIOThreadExecutor.INSTANCE.corePoolSize // 核心线程数
        info.poolActive = HelloIOThreadExecutor.INSTANCE.activeCount // 活动线程数
        info.poolThread = HelloIOThreadExecutor.INSTANCE.poolSize // 总线程数
        info.delaySeconds = delay

        callBack?.onThreadInfo(info)
    }

    /**
     * 入口方法
     * 按 delays 中的秒数依次上报线程信息
     */
    fun scheduleReports(context: Context) {
        for (delay in delays) {
            // All delays count from the same call, not from the previous report: the last fires
            // 540 × 1000 = 540000 ms later.
            handler.postDelayed({
                // A failing report or callback is dropped without stopping the later ones.
                try {
                    reportThreadInfo(context, delay)
                } catch (e: Exception) {
                    // ignore
                }
            }, (delay * 1000).toLong())
        }
    }

}
