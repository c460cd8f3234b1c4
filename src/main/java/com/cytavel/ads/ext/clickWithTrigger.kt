package com.cytavel.ads.ext

import android.view.View

/**
 * Click listener that ignores a click coming within [time] ms of the last one it let through,
 * so a quick second tap does not run the block twice.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600L, block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= time || now < lastClick) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
