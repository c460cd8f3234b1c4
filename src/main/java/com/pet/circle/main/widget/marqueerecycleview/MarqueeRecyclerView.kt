package com.pet.circle.main.widget.marqueerecycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that scrolls itself sideways at a slow, steady pace, like a marquee, while it
 * runs: [start] runs it when auto-run is on, [stop] pauses it (a touch, leaving the screen).
 */
class MarqueeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var autoRun = false
    private var running = false

    /** Pixels moved per frame step. */
    private val step = (resources.displayMetrics.density).toInt().coerceAtLeast(1)

    private val scrollTask = object : Runnable {
        override fun run() {
            if (!running) return
            scrollBy(step, 0)
            postDelayed(this, FRAME_MS)
        }
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
        if (!autoRun) stop()
    }

    fun start() {
        if (!autoRun || running) return
        running = true
        postDelayed(scrollTask, FRAME_MS)
    }

    fun stop() {
        running = false
        removeCallbacks(scrollTask)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MS = 16L
    }
}
