package com.cytavel.middleware.tablibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * Badge of a bottom tab, drawn in the message-count colour: style 1 is a plain dot, style 2 a
 * rounded bubble holding a short text.
 */
class MsgCountDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TextView(context, attrs, defStyleAttr) {

    private val shape = GradientDrawable()
    private var showStyle = STYLE_DOT

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        shape.setColor(Color.RED)
        background = shape
        applyStyle()
    }

    fun setMsgCountColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }

    fun setShowStyle(style: Int) {
        showStyle = style
        applyStyle()
    }

    /**
     * Sets the bubble text; a non-empty text pops in unless animate is false (a bubble that was
     * shown before).
     */
    @JvmOverloads
    fun setBubbleContent(content: String?, animate: Boolean = true) {
        text = content ?: ""
        if (animate && !content.isNullOrEmpty()) {
            scaleX = 0f
            scaleY = 0f
            animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION).start()
        }
    }

    private fun applyStyle() {
        val density = resources.displayMetrics.density
        if (showStyle == STYLE_BUBBLE) {
            val height = (BUBBLE_HEIGHT_DP * density).toInt()
            val padding = (BUBBLE_PADDING_DP * density).toInt()
            shape.cornerRadius = height / 2f
            minHeight = height
            minWidth = height
            setPadding(padding, 0, padding, 0)
        } else {
            shape.cornerRadius = DOT_SIZE_DP * density / 2f
            setPadding(0, 0, 0, 0)
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (showStyle == STYLE_BUBBLE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val size = (DOT_SIZE_DP * resources.displayMetrics.density).toInt()
            setMeasuredDimension(size, size)
        }
    }

    companion object {
        const val STYLE_DOT = 1
        const val STYLE_BUBBLE = 2
        private const val DOT_SIZE_DP = 8f
        private const val BUBBLE_HEIGHT_DP = 16f
        private const val BUBBLE_PADDING_DP = 5f
        private const val POP_DURATION = 200L
    }
}
