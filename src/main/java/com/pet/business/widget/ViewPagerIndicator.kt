package com.pet.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a ViewPager, one per page it counts, with the current page's dot
 * highlighted. Pages past the counted ones (such as a trailing "more" page) keep the last dot lit.
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotRadius = 3 * density
    private val dotGap = 6 * density
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D8D8D8") }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC300") }

    private var num = 0
    private var selected = 0
    private var viewPager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selected = position
            invalidate()
        }
    }

    /** Follows [pager], with one dot per page of its adapter. */
    fun setViewPager(pager: ViewPager?) {
        setViewPager(pager, pager?.adapter?.count ?: 0)
    }

    /** Follows [pager], with [count] dots. */
    fun setViewPager(pager: ViewPager?, count: Int) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        selected = pager?.currentItem ?: 0
        setNum(count)
    }

    fun setNum(count: Int) {
        num = count.coerceAtLeast(0)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (num == 0) 0 else (num * 2 * dotRadius + (num - 1) * dotGap).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * dotRadius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (num == 0) return
        val current = selected.coerceIn(0, num - 1)
        val cy = paddingTop + dotRadius
        for (i in 0 until num) {
            val cx = paddingLeft + dotRadius + i * (2 * dotRadius + dotGap)
            canvas.drawCircle(cx, cy, dotRadius, if (i == current) selectedPaint else normalPaint)
        }
    }
}
