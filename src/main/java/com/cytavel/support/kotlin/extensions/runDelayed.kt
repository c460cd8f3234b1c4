package com.cytavel.support.kotlin.extensions

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block on the main thread after [delayMillis], so that a click callback returns
 * (and its press state is drawn) before the block navigates away.
 */
fun runDelayed(delayMillis: Long = 100L, block: () -> Unit) {
    mainHandler.postDelayed({ block() }, delayMillis)
}
