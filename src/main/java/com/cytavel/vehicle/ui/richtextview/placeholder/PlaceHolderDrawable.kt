/*
 * Draws a filled, anti-aliased rounded rectangle of the constructor's size, centred on the current
 * bounds. The init block sets the bounds and the intrinsic size to that size, and draw recentres
 * the rectangle on every call.
 */
package com.cytavel.vehicle.ui.richtextview.placeholder

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable

class PlaceHolderDrawable(val width: Int, val height: Int) : ShapeDrawable() {

    private val cornerRadius = 8.0f

    private val rect = RectF()

    private var color: Int = 0

    private var intrinsicWidth: Int = width

    private var intrinsicHeight: Int = height

    init {
        setBounds(0, 0, width, height)
        //设置对象固有的高度
        setIntrinsicHeight(intrinsicHeight)
        //设置对象固有的宽度
        setIntrinsicWidth(intrinsicWidth)
        paint.style = Paint.Style.FILL
        paint.color = color
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val x = (bounds.exactCenterX())
        val y = (bounds.exactCenterY())
        // Halves use integer division, so an odd size loses a pixel: width 101 in bounds 0..101
        // centres at 50.5 and spans 0.5 to 100.5.
        rect.left = x - (intrinsicWidth / 2)
        rect.right = x + (intrinsicWidth / 2)
        rect.top = y - (intrinsicHeight / 2)
        rect.bottom = y + (intrinsicHeight / 2)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

}
