/*
 * Draws a translucent black mask over its whole area with one transparent circle punched through
 * it. updateCircleLocation stores the circle's top-left corner and radius, then redraws.
 */
package com.cytavel.ui.spotlight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import com.hello.pet.R

class SpotLightMaskView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val maskPaint = Paint() // 画笔
    private var clearXfermode: Xfermode? = null

    private var circleX = 0f
    private var circleY = 0f
    private var circleRadius = 0f
    private var saveLayerCount = 0 // saveLayer() 返回 Int

    init {
        maskPaint.isAntiAlias = true  // 抗锯齿
        clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) // 图形混合模式
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /**
         * saveLayer()：创建一个透明的图层用它来做离屏缓冲（offscreen buffer）
         */
        saveLayerCount = canvas.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            null,
            Canvas.ALL_SAVE_FLAG
        ) // 离屏缓冲层

        maskPaint.color = resources.getColor(R.color.hmui_config_color_70_pure_black)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        // The fill and clear happen in an offscreen layer, so CLEAR erases only the mask and not
        // what lies beneath this view.
        maskPaint.xfermode = clearXfermode
        // The centre is offset by the radius, so the stored location is the top-left of the
        // circle's bounding square. For example, 100, 200 and radius 50 give radius 49.5 centred
        // at 149.5, 249.5.
        canvas.drawCircle(circleX + circleRadius, circleY + circleRadius, circleRadius, maskPaint)
        // Reset so the next frame's rectangle fill is not drawn in clear mode.
        maskPaint.xfermode = null
        canvas.restoreToCount(saveLayerCount)   // 还原canvas到保存的状态上，并把离屏缓冲层画上去
    }

    /**
     * 更新镂空圆的位置和半径
     */
    fun updateCircleLocation(
        locationX: Float, locationY: Float, radius: Float) {
        circleX = locationX
        circleY = locationY
        circleRadius = radius - 0.5f
        invalidate()
    }
}
