package com.cytavel.ads.base.view.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Row of page marks under a banner, centred at its bottom: one rounded mark per page, the
 * current page's in the selected colour. A mark is radius * 2 high and ratio times as wide
 * (ratio 1 draws dots, 8 draws bars); radius, spacing and bottom margin are in dp.
 */
class IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Indicator {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var pagerCount = 0
    private var currentPosition = 0
    private var offset = 0f

    private var unselectedColor = Color.parseColor("#88FFFFFF")
    private var selectedColor = Color.WHITE
    private var style = 0
    private var radius = 3f * density
    private var ratio = 1f
    private var spacing = 6f * density
    private var bottomMargin = (8f * density).roundToInt()

    fun setIndicatorColor(color: Int): IndicatorView {
        unselectedColor = color
        invalidate()
        return this
    }

    fun setIndicatorSelectorColor(color: Int): IndicatorView {
        selectedColor = color
        invalidate()
        return this
    }

    /** Style 0 is the plain row of marks. */
    fun setIndicatorStyle(style: Int): IndicatorView {
        this.style = style
        invalidate()
        return this
    }

    fun setIndicatorRadius(radiusDp: Float): IndicatorView {
        radius = radiusDp * density
        requestLayout()
        return this
    }

    fun setIndicatorRatio(ratio: Float): IndicatorView {
        this.ratio = ratio
        requestLayout()
        return this
    }

    fun setIndicatorSpacing(spacingDp: Float): IndicatorView {
        spacing = spacingDp * density
        requestLayout()
        return this
    }

    fun setBottomMargin(marginDp: Float): IndicatorView {
        bottomMargin = (marginDp * density).roundToInt()
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = bottomMargin
            layoutParams = it
        }
        return this
    }

    fun setIndicatorVisible(visible: Boolean): IndicatorView {
        visibility = if (visible) VISIBLE else GONE
        return this
    }

    override fun getView(): View = this

    override fun getParams(): ViewGroup.LayoutParams =
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ).apply { bottomMargin = this@IndicatorView.bottomMargin }

    override fun initIndicatorCount(pagerCount: Int) {
        this.pagerCount = pagerCount
        // A single page needs no indicator.
        visibility = if (pagerCount > 1) VISIBLE else GONE
        requestLayout()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        currentPosition = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        offset = 0f
        invalidate()
    }

    private val markWidth: Float get() = radius * 2 * ratio

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (pagerCount <= 0) 0f else markWidth * pagerCount + spacing * (pagerCount - 1)
        setMeasuredDimension(width.roundToInt(), (radius * 2).roundToInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pagerCount <= 0) return
        // The mark the pager is closer to counts as selected while it scrolls.
        val selected = (currentPosition + if (offset >= 0.5f) 1 else 0) % pagerCount
        for (i in 0 until pagerCount) {
            val left = i * (markWidth + spacing)
            rect.set(left, 0f, left + markWidth, radius * 2)
            paint.color = if (i == selected) selectedColor else unselectedColor
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
