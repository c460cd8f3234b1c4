/*
 * Tracks how long a View stays on screen and reports this through IWKExposureCallback.
 * startListening registers a pre-draw listener, and each onPreDraw measures the local visible rect
 * to start or end an exposure. setVisible, setFocused and stopListening end a running exposure
 * once any of these flags is false. With minDuration 0 the callback fires once at start with 0;
 * otherwise it fires at the end with the elapsed time. Set the ratio, duration and callback before
 * startListening, because startExposure reads them at once.
 */
package com.cytavel.magiccube.v2.reports

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import kotlin.math.abs

internal class WKExposeHandler(private val view: View) : ViewTreeObserver.OnPreDrawListener {
    private var listening = false // 是否监听（检查focused和visible等状态）

    private var areaRatio = 0f // 检测最小可见面积比例，范围 0-1，为0的时候不做检测

    private var exposed = false // 是否命中检测标准
    private var exposeStartTime = 0L // 开始命中时间

    private var minDuration = 0 // 停留时长检测，超过这个时间才回调
    private var callback: IWKExposureCallback? = null

    fun startListening() {
        listening = true
        view.viewTreeObserver.addOnPreDrawListener(this)
    }

    fun stopListening() {
        listening = false
        view.viewTreeObserver.removeOnPreDrawListener(this)
        stopExposure()
    }

    private var visible = true // 是否可见
    private var focused = true // 是否获取焦点

    fun setCallback(t: IWKExposureCallback) {
        this.callback = t
    }

    fun setVisible(boolean: Boolean) {
        this.visible = boolean
        stopExposure()
    }

    fun setFocused(boolean: Boolean) {
        this.focused = boolean
        stopExposure()
    }

    fun setAreaRatio(ratio: Float) {
        this.areaRatio = ratio
    }

    fun setMinDuration(duration: Int) {
        this.minDuration = duration
    }

    private val visibleRect = Rect()

    override fun onPreDraw(): Boolean {
        if (!view.getLocalVisibleRect(visibleRect) || !view.isShown) {
            // 不可见
            endExposure()
            return true
        }
        // Width and height are checked separately with a strict comparison, not as an area.
        // Example: areaRatio 0.5 on a 200x100 view needs a visible width above 100 and a height
        // above 50, so a 120x60 rect starts exposure, while a 120x50 rect ends it.
        if (areaRatio <= 0f || (abs(visibleRect.bottom - visibleRect.top) > view.height * areaRatio && abs(visibleRect.right - visibleRect.left) > view.width * areaRatio)) {
            // 大于最小可见面积
            startExposure()
        } else {
            // 小于最小可见面积
            endExposure()
        }
        return true
    }

    private fun startExposure() {
        // The exposed guard stops repeated pre-draw passes from resetting the start time while the
        // view stays on screen.
        if (listening && visible && focused && !exposed) {
            exposed = true
            exposeStartTime = System.currentTimeMillis()
            if (minDuration == 0) {
                callback?.onExposure(0)
            }
        }
    }

    private fun stopExposure() {
        // While still listening, visible and focused, nothing ends here; onPreDraw ends the
        // exposure itself when the view scrolls out or drops below the area ratio.
        if (listening && visible && focused) {
            // 监听状态，不处理
        } else {
            // 非监听状态，需要结束曝光
            endExposure()
        }
    }

    private fun endExposure() {
        if (exposed) {
            // 表明只在曝光的时候进入，不然重复走这个逻辑
            exposed = false
            val duration = System.currentTimeMillis() - exposeStartTime
            // minDuration 0 is already reported in startExposure, so this branch skips it. A
            // duration exactly equal to minDuration is not reported.
            if (minDuration > 0 && duration > minDuration) {
                // 对停留时长监听，
                // duration前面计算的时候有什么加载取图等，后面还有发回调的耗时开销，算法上不精确
                callback?.onExposure(duration.toInt())
            }
        }
    }
}
