/*
 * Span that draws a background drawable behind its text and then draws the text on top of it. The
 * drawable is as wide as the text plus horizontal padding, and as tall as the text plus vertical
 * padding. Layout first calls getSize, which sets the drawable's bounds, and draw later centres
 * those bounds on the line. chooseHeight makes the line taller by the vertical padding. Padding,
 * margins and extra styles must be set before layout, because these callbacks read them. The
 * companion factories build rounded GradientDrawable backgrounds.
 */
package com.cytavel.magiccube.parser.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import android.text.style.UpdateLayout

import com.cytavel.magiccube.v2.ext.log

class MTCustomerDrawableSpan(
    private val drawable: Drawable
) : ReplacementSpan(), LineHeightSpan, UpdateLayout {
    private val fontMetricsLazy = lazy { Paint.FontMetricsInt() }
    private val fontMetrics get() = fontMetricsLazy.value
    /**
     * Padding enlarges the drawable around the text, while margins only add empty space outside
     * the drawable.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    private var marginLeft = 0
    private var marginRight = 0
    private var spans: Array<CharacterStyle>? = null
    private var metricsCaptured = false
    private var savedTop = -1
    private var savedAscent = -1
    private var savedDescent = -1
    private var savedBottom = -1

    fun setMargins(left: Int, right: Int) {
        this.marginLeft = left
        this.marginRight = right
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.paddingLeft = left
        this.paddingTop = top
        this.paddingRight = right
        this.paddingBottom = bottom
    }

    /**
     * Changes the line metrics in place, and only when the whole non-empty span lies inside this
     * line's start..end range. For example, with paddingTop 4, an ascent of -20 becomes -24.
     */
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        val spanned = text as? Spanned ?: return
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)

        if (!metricsCaptured) {
            savedTop = fm.top
            savedAscent = fm.ascent
            savedDescent = fm.descent
            savedBottom = fm.bottom
            metricsCaptured = true
        }

        val startInRange = start <= spanStart && spanStart <= end
        val endInRange = start <= spanEnd && spanEnd <= end
        if (startInRange && endInRange && spanEnd > spanStart && (paddingTop > 0 || paddingBottom > 0)) {
            fm.ascent -= paddingTop
            fm.top -= paddingTop
            fm.descent += paddingBottom
            fm.bottom += paddingBottom
        }
    }

    /**
     * Returns the text width plus horizontal padding plus margins. When fm is not null, it also
     * sets the drawable bounds that draw relies on. For example, text 40.5, padding 6+6 and
     * margins 2+2 give a bounds width of 52 (52.5 truncated) and a result of 56.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val charSequence = text ?: ""
        val measureText = paint.measureText(charSequence, start, end)
        if (fm == null) return (measureText + paddingLeft + paddingRight + marginLeft + marginRight).toInt()
        val h = fm.descent - fm.ascent
        //绘制一个drawable，宽度为文字宽度。和内边距，高度为文字高度和内边距
        drawable.setBounds(
            0,
            0,
            (measureText + paddingLeft + paddingRight).toInt(),
            h + paddingTop + paddingBottom
        )

        return drawable.bounds.width() + marginLeft + marginRight
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val time = System.currentTimeMillis()
        val charSequence = text ?: ""
        canvas.save()
        paint.getFontMetricsInt(fontMetrics)
        val h = fontMetrics.descent - fontMetrics.ascent
        //画背景部分
        val cy: Float = top + (bottom - top) / 2f
        canvas.translate(
            x + marginLeft,
            cy - drawable.bounds.height() / 2
        )
        drawable.draw(canvas)
        canvas.restore()
        //画文字部分

        if (paint is TextPaint) {
            // Styles from setSpans are applied to this paint in place, and other
            // MTCustomerDrawableSpan instances are skipped.
            spans?.forEach {
                if (it !is MTCustomerDrawableSpan) {
                    it?.updateDrawState(paint)
                }
            }
        }
        // Places the text box centred on cy. With ascent -20 and descent 6, h is 26, so the
        // baseline is cy + 13 - 6 = cy + 7.
        canvas.drawText(
            charSequence,
            start,
            end,
            x + marginLeft + paddingLeft,
            cy + (h / 2) - fontMetrics.descent,
            paint
        )
        log("duration: ${System.currentTimeMillis() - time}")
    }

    fun setSpans(span: Array<CharacterStyle>) {
        this.spans = span
    }

    companion object {
        /**
         * cornerRadii holds an x,y pair for each corner: top-left, top-right, bottom-right,
         * bottom-left. This variant sets only a stroke.
         */
        fun createStrokeSpan(
            strokeWidth: Int,
            strokeColor: Int,
            radius1: Float,
            radius2: Float,
            radius3: Float,
            radius4: Float
        ): MTCustomerDrawableSpan {
            val gradientDrawable = GradientDrawable().apply {
                setStroke(strokeWidth, strokeColor)
                cornerRadii = floatArrayOf(
                    radius1, radius1,
                    radius2, radius2,
                    radius3, radius3,
                    radius4, radius4
                )
            }
            return MTCustomerDrawableSpan(gradientDrawable)
        }

        /**
         * Uses the same corner order, filled with a gradient of colors along orientation.
         */
        fun createGradientSpan(
            colors: IntArray,
            orientation: GradientDrawable.Orientation,
            radius1: Float,
            radius2: Float,
            radius3: Float,
            radius4: Float
        ): MTCustomerDrawableSpan {
            val gradientDrawable = GradientDrawable().apply {
                cornerRadii = floatArrayOf(
                    radius1, radius1,
                    radius2, radius2,
                    radius3, radius3,
                    radius4, radius4
                )
                this.colors = colors
                this.orientation = orientation
            }
            return MTCustomerDrawableSpan(gradientDrawable)
        }
    }
}
