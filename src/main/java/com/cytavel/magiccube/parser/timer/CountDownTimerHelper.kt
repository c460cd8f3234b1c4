package com.cytavel.magiccube.parser.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A countdown on the main thread: ticks every interval with the time left, and finishes once the
 * time left is at or below the stop threshold. Starting again cancels the running count.
 */
class CountDownTimerHelper {

    interface ICountDownCallback {
        fun onTick(millisUntilFinished: Long)

        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var ticker: Runnable? = null

    fun start(millisInFuture: Long, interval: Long, stopThreshold: Long, callback: ICountDownCallback) {
        cancel()
        val end = SystemClock.elapsedRealtime() + millisInFuture
        val tick = object : Runnable {
            override fun run() {
                val left = (end - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
                if (left <= stopThreshold) {
                    ticker = null
                    callback.onFinish()
                    return
                }
                callback.onTick(left)
                handler.postDelayed(this, minOf(interval, left - stopThreshold))
            }
        }
        ticker = tick
        handler.post(tick)
    }

    fun cancel() {
        ticker?.let { handler.removeCallbacks(it) }
        ticker = null
    }
}
