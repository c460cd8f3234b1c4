/*
 * Puts a FloatLayout into the system window manager as an overlay window and moves it there. show
 * builds the window parameters, adds the layout invisibly and wires two callbacks. positionUpdate
 * writes dragged or animated coordinates into layoutParams. layoutCallback runs applyGravity once
 * the layout has a measured size. remove takes the window off screen.
 */
package com.cytavel.vehicle.ui.floatwindow.global

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.cytavel.vehicle.ui.floatwindow.VehicleFloatConfig
import com.cytavel.vehicle.ui.utils.HMUIDisplayHelper

/**
 * @Description 一个全局的窗口管理类
 */
internal class GlobalFloatWindow(private val context: Context) {

    private var layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private var windowManager: WindowManager? = null
    private var layout: FloatLayout? = null

    /**
     * Reads GONE before show, when there is no layout yet; writing before show does nothing.
     */
    var visibility: Int
        set(value) {
            layout?.visibility = value
        }
        get() = layout?.visibility ?: View.GONE

    /**
     * 设置窗口的位置
     */
    private fun applyGravity(layout: FloatLayout, config: VehicleFloatConfig) {
        // Holds the full display rectangle; bottom is used as the height.
        val displayRect = Rect().apply {
            windowManager?.defaultDisplay?.getRectSize(this)
        }
        // Gravity is worked out within the display height minus the status bar, while widths use
        // the full display width.
        val screenHeight: Int = displayRect.bottom - HMUIDisplayHelper.getStatusBarHeight(context)
        // Values are matched exactly, so a combination not listed leaves x and y at 0 before the
        // offset. For CENTER on a 1920x1080 display with a 40 px status bar and a 200x100 layout,
        // x = (1920-200)>>1 = 860 and y = (1040-100)>>1 = 470.
        when (config.gravity) {
            Gravity.LEFT, Gravity.TOP, Gravity.START or Gravity.TOP -> {
                //Nothing to do
            }
            Gravity.CENTER_VERTICAL, Gravity.LEFT or Gravity.CENTER_VERTICAL,
            Gravity.START or Gravity.CENTER_VERTICAL -> {
                layoutParams.y = (screenHeight - layout.height).shr(1)
            }
            Gravity.BOTTOM, Gravity.LEFT or Gravity.BOTTOM,
            Gravity.START or Gravity.BOTTOM -> {
                layoutParams.y = screenHeight - layout.height
            }
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL or Gravity.TOP -> {
                layoutParams.x = (displayRect.right - layout.width).shr(1)
            }
            Gravity.CENTER -> {
                layoutParams.x = (displayRect.right - layout.width).shr(1)
                layoutParams.y = (screenHeight - layout.height).shr(1)
            }
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> {
                layoutParams.x = (displayRect.right - layout.width).shr(1)
                layoutParams.y = screenHeight - layout.height
            }
            Gravity.RIGHT, Gravity.RIGHT or Gravity.TOP,
            Gravity.END, Gravity.TOP or Gravity.END -> {
                layoutParams.x = displayRect.right - layout.width
            }
            Gravity.RIGHT or Gravity.CENTER_VERTICAL,
            Gravity.END or Gravity.CENTER_VERTICAL -> {
                layoutParams.x = displayRect.right - layout.width
                layoutParams.y = (screenHeight - layout.height).shr(1)
            }
            Gravity.RIGHT or Gravity.BOTTOM,
            Gravity.END or Gravity.BOTTOM -> {
                layoutParams.x = displayRect.right - layout.width
                layoutParams.y = screenHeight - layout.height
            }
        }
        // The offset is added on top of the gravity result, or on top of the current x and y when
        // nothing matched.
        layoutParams.x += config.offset.first
        layoutParams.y += config.offset.second
        windowManager?.updateViewLayout(layout, layoutParams)
    }

    private fun initLayoutParams() {
        windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older releases use
        // TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        layoutParams.format = PixelFormat.RGBA_8888
        // START|TOP makes layoutParams.x and y plain offsets from the top-left, which is what
        // positionUpdate and applyGravity write.
        layoutParams.gravity = Gravity.START or Gravity.TOP
        // Not focusable and not touch-modal: keys and touches outside the small window keep going
        // to whatever is behind it.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun show(
        view: View,
        config: VehicleFloatConfig
    ) {
        // Must run first: it creates windowManager, and without it the addView below is skipped
        // through the null-safe call.
        initLayoutParams()
        layout = FloatLayout(context, config)
        view.layoutParams = FrameLayout.LayoutParams(config.width, config.height)
        // Kept hidden until FloatLayout's first global layout applies config.visibility, so the
        // window does not flash at its unplaced position.
        layout?.visibility = View.INVISIBLE
        layout?.addView(view)
        layout?.let {
            windowManager?.addView(it, layoutParams)
        }
        // The attach check avoids updateViewLayout on a view the window manager no longer holds,
        // which would throw.
        layout?.positionUpdate = { x: Float, y: Float ->
            layout?.takeIf { it.isAttachedToWindow }?.let {
                layoutParams.run {
                    this.x = x.toInt()
                    this.y = y.toInt()
                }
                windowManager?.updateViewLayout(it, layoutParams)
            }
        }
        // Invoked once from FloatLayout's first global layout, when layout.width and height are
        // measured, so applyGravity can centre or right-align it.
        layout?.layoutCallback = {
            layout?.run {
                applyGravity(this, config)
            }
        }
    }

    fun remove() {
        // Failures such as removing a window that is already gone are logged and swallowed; layout
        // stays referenced afterwards.
        try {
            layout?.let {
                windowManager?.removeViewImmediate(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
