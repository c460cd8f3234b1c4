package com.cytavel.magiccube.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * Rounded corners and a border for a card view: [clip] before the view draws cuts its corners
 * round, [drawBorder] after it draws strokes the border along the same outline. Radii are in dp,
 * the border width in pixels.
 */
class BorderHelper(context: Context, private val view: View) {
    private val density = context.resources.displayMetrics.density
    private val radii = FloatArray(8)
    private var borderWidth = 0
    private var borderColor = Color.TRANSPARENT
    private val path = Path()
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setRadius(radiusDp: Int) {
        radii.fill(radiusDp * density)
        view.invalidate()
    }

    fun setRadii(lt: Float, rt: Float, rb: Float, lb: Float) {
        floatArrayOf(lt, rt, rb, lb).forEachIndexed { i, r ->
            radii[i * 2] = r * density
            radii[i * 2 + 1] = r * density
        }
        view.invalidate()
    }

    fun setBorderWidth(width: Int) {
        borderWidth = width.coerceAtLeast(0)
        view.invalidate()
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        view.invalidate()
    }

    /** A dashed border: 6dp dashes, 4dp apart. */
    fun setDash(isDash: Boolean) {
        paint.pathEffect = if (isDash) DashPathEffect(floatArrayOf(6 * density, 4 * density), 0f) else null
        view.invalidate()
    }

    fun clip(canvas: Canvas) {
        if (radii.all { it <= 0f }) return
        outline(0f)
        canvas.clipPath(path)
    }

    fun drawBorder(canvas: Canvas) {
        if (borderWidth <= 0 || borderColor == Color.TRANSPARENT) return
        outline(borderWidth / 2f)
        paint.strokeWidth = borderWidth.toFloat()
        paint.color = borderColor
        canvas.drawPath(path, paint)
    }

    private fun outline(inset: Float) {
        rect.set(inset, inset, view.width - inset, view.height - inset)
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }
}
