package com.cytavel.ads.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.holder.HolderCreator
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.banner.HBBannerAdView
import com.cytavel.ads.widget.container.HBContainerAdView

/**
 * 宫格广告：每个创意一格，按 [setSpanCount] 列排布，格子宽高比由 [setItemRatio] 给出；
 * 格子在网格显示时曝光，点击时回调所在位置。
 */
class GridLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), FeedbackInterface, IOnAdContainerHandler {

    var parentContainer: BaseAdView? = null
    private var adSourceBean: HBAdSourcesBean? = null
    private var holderCreator: HolderCreator? = null
    private var spanCount = 1
    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    /** width / height of a cell; 0 or less means square cells. */
    private var itemRatio = 0f
    private var itemRoundHelper: HBItemRoudHelper? = null
    private var listener: OnGridLayoutViewListener? = null
    private val dataList = mutableListOf<HBAdCreativeBean>()
    /** Positions already reported as shown for the current data. */
    private val exposed = mutableSetOf<Int>()
    /** The cells' templates and the creative position of each, in child order. */
    private val templates = mutableListOf<ITemplate>()
    private val cellPositions = mutableListOf<Int>()

    interface OnGridLayoutViewListener {
        fun onCellClick(view: View, pos: Int, data: Any?)

        fun onPageSelected(selectedPos: Int)
    }

    fun setAdSourceBean(adSourceBean: HBAdSourcesBean?) {
        this.adSourceBean = adSourceBean
    }

    fun setHolderCreator(holderCreator: HolderCreator) {
        this.holderCreator = holderCreator
    }

    /** A count below 1 keeps one column. */
    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount.coerceAtLeast(1)
        requestLayout()
    }

    fun setHorizontalSpacing(spacing: Int) {
        horizontalSpacing = spacing
        requestLayout()
    }

    fun setVerticalSpacing(spacing: Int) {
        verticalSpacing = spacing
        requestLayout()
    }

    /** A height of zero or less keeps the previous ratio. */
    fun setItemRatio(width: Int, height: Int) {
        if (height > 0) {
            itemRatio = width * 1.0f / height
            requestLayout()
        }
    }

    fun setItemRoundCorner(itemRoundHelper: HBItemRoudHelper?) {
        this.itemRoundHelper = itemRoundHelper
        templates.forEach { it.setItemRoundCorner(itemRoundHelper) }
    }

    fun setOnGridLayoutViewListener(listener: OnGridLayoutViewListener?) {
        this.listener = listener
    }

    /**
     * Rebuilds every cell from [data]; a null list clears the grid. The holder creator must be set
     * first.
     */
    fun setData(data: List<HBAdCreativeBean>?) {
        dataList.clear()
        data?.let { dataList.addAll(it) }
        exposed.clear()
        rebuildCells()
    }

    private fun rebuildCells() {
        removeAllViews()
        templates.clear()
        cellPositions.clear()
        val creator = holderCreator ?: return
        dataList.forEachIndexed { index, creativeBean ->
            val template = creator.createTemplate(context, index, creativeBean, this, this)
                ?: return@forEachIndexed
            template.setItemRoundCorner(itemRoundHelper)
            val cell = template.getView()
            cell.setOnClickListener {
                listener?.onCellClick(it, index, it.tag)
            }
            templates.add(template)
            cellPositions.add(index)
            addView(cell)
        }
        if (isAttachedToWindow) reportShown()
    }

    private fun reportShown() {
        for (position in cellPositions) {
            if (exposed.add(position)) {
                listener?.onPageSelected(position)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reportShown()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cellWidth = cellWidth(width)
        val cellHeight = cellHeight(cellWidth)
        val cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec)
        }
        val rows = (childCount + spanCount - 1) / spanCount
        val height = if (rows == 0) 0 else rows * cellHeight + (rows - 1) * verticalSpacing
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cellWidth = cellWidth(r - l)
        val cellHeight = cellHeight(cellWidth)
        for (i in 0 until childCount) {
            val column = i % spanCount
            val row = i / spanCount
            val left = paddingLeft + column * (cellWidth + horizontalSpacing)
            val top = paddingTop + row * (cellHeight + verticalSpacing)
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight)
        }
    }

    private fun cellWidth(width: Int): Int {
        val content = width - paddingLeft - paddingRight - (spanCount - 1) * horizontalSpacing
        return (content / spanCount).coerceAtLeast(0)
    }

    private fun cellHeight(cellWidth: Int): Int {
        val ratio = if (itemRatio > 0f) itemRatio else 1f
        return (cellWidth / ratio + 0.5f).toInt()
    }

    override fun feedbackBtnClick() {
        // While the feedback menu is open a scrolling parent must not take the grid's touches.
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun feedbackPopDismiss() {
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    override fun getAdSourcesBeanData(): HBAdSourcesBean? {
        return adSourceBean
    }

    /**
     * A null bean is reported as data remaining, so nothing is cleared. Otherwise the return value
     * is false once no cell is left.
     */
    override fun removeItem(creativeBean: HBAdCreativeBean?): Boolean {
        if (creativeBean == null) return true
        // Cells already reported as shown are not reported again after the rebuild.
        if (dataList.remove(creativeBean)) {
            rebuildCells()
        }
        return dataList.isNotEmpty()
    }

    override fun processAllDetele() {
        if (parentContainer is HBContainerAdView) {
            (parentContainer as HBContainerAdView).loadFail(1, "数据已清空")
        } else if (parentContainer is HBBannerAdView) {
            (parentContainer as HBBannerAdView).loadFail(1, "数据已清空")
        }
    }

    override fun removeAdCardItem(creativeBean: HBAdCreativeBean?) {
        if (!removeItem(creativeBean)) {
            processAllDetele()
        }
    }
}
