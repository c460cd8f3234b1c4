package com.cytavel.vehicle.ui.richtextview.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan
import com.cytavel.publicbundle.logger.Logger

/**
 * 富文本框
 *
 * @param textColor 富文本字体颜色
 * @param textSize 富文本字体大小
 * @param borderWidth 边框线的宽度
 * @param borderColor 边框线的颜色
 * @param borderRadius 边框的圆角
 * @param padding 左右边框留给文本的间距
 * @param paddingLeft
 * @param paddingTop
 * @param paddingRight
 * @param paddingBottom
 * @param margin 整个富文本框的外边距
 * @param bgColor 背景颜色
 */

class RichBorderSpan(
    private val textColor: Int, // 富文本字体颜色
    private val textSize: Float, // 富文本字体大小
    private val borderWidth: Float, // 边框线的宽度
    private val borderColor: Int, // 边框线颜色
    private val borderRadius: Float,//圆角
    private val padding:Int,//左右边框留给文本的间距
    private val paddingLeft:Int,
    private val paddingTop:Int,
    private val paddingRight:Int,
    private val paddingBottom:Int,
    private val margin:Int,//整个富文本框的外边距
    private val bgColor: Int?
): ReplacementSpan(){
    /**
     * Draw the text in `text` in the location specified by `x/y/paint`.
     *
     * @param canvas the canvas that we are drawing onto
     * @param text the text to display
     * @param start the starting point in the text for the text that we're
     *              rendering
     * @param end the ending point in the text for the text that we're rendering
     * @param x the offset in the canvas from the left to draw the text; this is
     *          dependent on the value of [Paint.getTextAlign].
     * @param y the offset in the canvas from the top to draw the text; this is the
     *          baseline of the text.
     * @param paint the [Paint] to be used for drawing
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // fm is read only for the debug log; layout uses this span's own text size.
        val fm = paint.fontMetrics
        val boldPaint = TextPaint().apply {
            color = textColor
            textSize = this@RichBorderSpan.textSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        val fmSelf = boldPaint.fontMetrics
        val textHeight = fmSelf.descent - fmSelf.ascent
        val textWidth = boldPaint.measureText(text, start, end)
        // Outer box spans the full advance returned by getSize and the full line height.
        val rect = RectF(x, top.toFloat(), (x + textWidth+paddingLeft+paddingRight+margin*2), bottom.toFloat()) //边框宽度是 边框text宽度 + 左右间距
        Logger.debug("x:$x, y:$y, top:$top, bottom:$bottom, ascent:${fmSelf.ascent}, descent:${fmSelf.descent}," +
                " fm.ascent:${fm.ascent}, fm.descent:${fm.descent}")
        // Border hugs the text: centred in the outer box, grown by each padding, so the margin
        // remains outside it on every side.
        val innerRect = RectF(rect.centerX() - textWidth / 2 - paddingLeft, rect.centerY() - textHeight / 2 - paddingTop, rect.centerX() + textWidth / 2 + paddingRight, rect.centerY() + textHeight / 2 + paddingBottom)

        val borderPaint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }

        // Background is drawn first so the stroke stays on top.
        bgColor?.let {
            val backgroundPaint = Paint().apply {
                color = bgColor
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawRoundRect(innerRect, borderRadius, borderRadius, backgroundPaint) //背景色

        }
        canvas.drawRoundRect(innerRect, borderRadius, borderRadius, borderPaint) //边框
        // Offset between the text's visual middle and the line middle; subtracting it from y
        // centres the glyphs vertically in the line.
        val adjustY = 	(y+fmSelf.ascent+y+fmSelf.descent)/2f - (top+bottom)/2f
        // Paint aligns to CENTER, so x is the box centre, not its left edge.
        canvas.drawText(text.subSequence(start, end).toString(), rect.centerX(), y - adjustY, boldPaint) //text

    }

    /**
     * Return the advance widths for this span.
     *
     * @param paint the work paint
     * @param text the text that this span contains
     * @param start the start of this span within the text
     * @param end the index _after_ the end of this span
     * @param fm if not null, receives font information for the span (all zeros if
     *           no size was requested for this span, see
     * [android.text.style.ReplacementSpan.getSize])
     * @return a value with same unit as the other values in this object.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val boldPaint = TextPaint().apply {
            color = textColor
            textSize = this@RichBorderSpan.textSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }
        val textWidth = boldPaint.measureText(text, start, end)

        // Only top and bottom are widened for padding and margin; ascent and descent keep the
        // caller's values.
        if(fm != null) {
            fm.top = (boldPaint.ascent().toInt()) - paddingTop - margin
            fm.bottom = (boldPaint.descent().toInt()) + paddingBottom + margin
        }

        // Must match the outer rect width in draw: text width plus both paddings plus the margin
        // on each side.
        return (textWidth.toInt() + paddingLeft + paddingRight + margin*2)
    }
}
