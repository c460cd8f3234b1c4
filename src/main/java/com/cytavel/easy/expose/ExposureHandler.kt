/*
 * Decides when a view counts as exposed and reports it to a callback. The host view's lifecycle
 * hooks set the attached, visible and windowFocus flags, and attach registers onPreDraw, which
 * measures the on-screen area on each draw and may start an exposure. The exposed flag pairs each
 * start with one stop, and startTime times the span between them.
 */
package com.cytavel.easy.expose

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

class ExposureHandler(private val view: View) : ViewTreeObserver.OnPreDrawListener {

    private var attached = false
    private var exposed = false
    private var callback: IExposureCallback? = null
    private var startTime: Long = 0
    private var ratio = 0f
    private var timeLimit = 0
    private var windowFocus = true
    private var visible = true
    private val visibleRect = Rect()

    private fun startExposure() {
        // Starts only once per span, so later pre-draws while exposed do nothing.
        if (attached && windowFocus && visible && !exposed) {
            exposed = true
            startTime = System.currentTimeMillis()
            // A zero limit reports at once with 0 as the time, and a negative limit never reports.
            if (timeLimit == 0) {
                callback?.show(0)
            }
        }
    }

    private fun stopExposure() {
        if ((!attached || !windowFocus || !visible) && exposed) {
            exposed = false
            val nowTime = System.currentTimeMillis() - startTime
            // For example, with a limit of 1000, a 1500 ms span reports 1500 and an 800 ms span
            // reports nothing.
            if (timeLimit > 0 && nowTime > timeLimit) {
                callback?.show(nowTime.toInt())
            }
        }
    }

    fun attach() {
        attached = true
        view.viewTreeObserver.addOnPreDrawListener(this)
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    fun setTimeLimit(timeLimit: Int) {
        this.timeLimit = timeLimit
    }

    fun setExposureCallback(callback: IExposureCallback) {
        this.callback = callback
    }

    fun setWindowFocus(windowFocus: Boolean) {
        this.windowFocus = windowFocus
        stopExposure()
    }

    fun detach() {
        attached = false
        view.viewTreeObserver.removeOnPreDrawListener(this)
        stopExposure()
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        stopExposure()
    }

    override fun onPreDraw(): Boolean {
        if (view.getLocalVisibleRect(visibleRect) && view.isShown) {
            // With ratio 0.5 on a 200x100 view, a 150x60 visible rect passes because 60 > 50 and
            // 150 > 100. A ratio of zero or below skips the area test.
            if (!(ratio > 0) || ((abs(visibleRect.bottom - visibleRect.top) > view.height * ratio) && (abs(
                    visibleRect.right - visibleRect.left
                ) > view.width * ratio))
            ) {
                startExposure()
            } else {
                stopExposure()
            }
        } else {
            stopExposure()
        }
        return true
    }
}
