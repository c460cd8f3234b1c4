package com.cytavel.library.lego.helper.grid.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.math.max

/**
 * Row of dots under a ViewPager: one per page, the current page's dot in the selected colour.
 */
class ScrollingPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dotSize = 6 * density
    private val dotSpacing = 4 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var dotColor = Color.parseColor("#33000000")
    private var selectedDotColor = Color.parseColor("#FF333333")
    private var dotCount = 0
    private var currentPage = 0

    private var pager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }
    private val adapterObserver = object : android.database.DataSetObserver() {
        override fun onChanged() {
            updateDots()
        }
    }
    private var observedAdapter: PagerAdapter? = null

    fun setDotColor(color: Int) {
        dotColor = color
        invalidate()
    }

    fun setSelectedDotColor(color: Int) {
        selectedDotColor = color
        invalidate()
    }

    /**
     * Follows the pager's pages and current page; a pager attached before is let go.
     */
    fun attachToPager(viewPager: ViewPager) {
        pager?.removeOnPageChangeListener(pageListener)
        observedAdapter?.unregisterDataSetObserver(adapterObserver)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        observedAdapter = viewPager.adapter?.also { it.registerDataSetObserver(adapterObserver) }
        updateDots()
    }

    private fun updateDots() {
        val count = pager?.adapter?.count ?: 0
        currentPage = pager?.currentItem ?: 0
        if (count != dotCount) {
            dotCount = count
            requestLayout()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (dotCount == 0) 0f else dotCount * dotSize + (dotCount - 1) * dotSpacing
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((dotSize + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dotCount <= 0) {
            return
        }
        val total = dotCount * dotSize + (dotCount - 1) * dotSpacing
        val contentWidth = width - paddingLeft - paddingRight
        var x = paddingLeft + max(0f, (contentWidth - total) / 2) + dotSize / 2
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until dotCount) {
            paint.color = if (i == currentPage) selectedDotColor else dotColor
            canvas.drawCircle(x, y, dotSize / 2, paint)
            x += dotSize + dotSpacing
        }
    }
}
