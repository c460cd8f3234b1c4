package com.cytavel.ads.ext

import android.view.View
import java.util.WeakHashMap

/**
 * Click listener that drops a click coming within [interval] ms of the last handled one, so a
 * quick double tap runs [onLazyClick] once.
 */
interface OnLazyClickListener : View.OnClickListener {

    val interval: Long
        get() = 500L

    fun onLazyClick(v: View)

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = lastClickTimes[this]
        if (last != null && now - last in 0 until interval) return
        lastClickTimes[this] = now
        onLazyClick(v)
    }

    companion object {
        /** Time of each listener's last handled click; clicks arrive on the main thread. */
        private val lastClickTimes = WeakHashMap<OnLazyClickListener, Long>()
    }
}
