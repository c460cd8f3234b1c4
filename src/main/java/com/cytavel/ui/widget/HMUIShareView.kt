/*
 * Share panel that lays out ShareType entries as a grid of icon-and-label cells built in code.
 * setData picks how many cells fit per row from the screen width, the fixed cell width and gap
 * bounds read from styled attributes, then addContentView builds one horizontal row per group and
 * getItemView builds each cell. The computed gap and edge margin travel as arguments, while cell
 * size, margins and the click listener are shared fields. Tapping a cell reports its ShareType to
 * the listener set through setOnShareItemViewClickListener.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.ui.model.entity.ShareType
import com.cytavel.vehicle.ui.utils.HMUIDisplayHelper

class HMUIShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both sizes are pixels resolved on first use; every cell is childViewSize wide whatever its
     * label.
     */
    private val screenWidth: Int by lazy { HMUIDisplayHelper.getScreenWidth(context) }
    private val childViewSize: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.hmui_size_64dp) }

    /**
     * Upper bound on the gap between cells, from attribute index 0 with a 60dp default.
     */
    private var maxHorizontalViewMargin = 0
    /**
     * Lower bound the gap must reach; setData drops cells per row until it does. Read from index 2
     * with a 20dp default.
     */
    private var mixHorizontalViewMargin = 0
    private var verticalViewMargin = 0

    /**
     * Preferred cells per row, overridable by attribute index 1; setData lowers it only in a local
     * copy, so the field keeps its value.
     */
    private var ROW_MAX_VIEW_NUM = 4

    private var listener: OnShareViewItemClickListener? = null

    init {
        orientation = LinearLayout.VERTICAL
        initAttributes(context, attrs)
        // On the first global layout the listener removes itself and forces the existing params to
        // full width and wrapped height, whatever the XML set.
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                layoutParams.width = LayoutParams.MATCH_PARENT
                layoutParams.height = LayoutParams.WRAP_CONTENT
            }
        })
    }


    private fun addContentView(
        leftOrRightMargin: Int,
        rowMaxViewNum: Int,
        size: Int,
        viewMargin: Int,
        list: MutableList<ShareType>
    ) {
        //求总行数
        val totalRow = if (size % rowMaxViewNum == 0) size / rowMaxViewNum
        else size / rowMaxViewNum + 1

        // totalRow is the ceiling of size over rowMaxViewNum: 6 items at 4 per row give 2 rows, 8
        // give 2, and zero items return here.
        if (totalRow <= 0) {
            return
        }
        var startIndex = 0
        (0 until totalRow).forEach { rowIndex ->
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            // The last row gets a fixed 16dp bottom margin instead of verticalViewMargin.
            layout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                bottomMargin =
                    if (rowIndex == totalRow - 1) layout.context.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp)
                    else verticalViewMargin
            }

            // Each row takes the next rowMaxViewNum items and the last is clamped to size, so 6
            // items at 4 per row leave indices 4 and 5 for row two.
            var endIndex = startIndex + rowMaxViewNum
            if (endIndex > size) {
                endIndex = size
            }

            (startIndex until endIndex).forEach { innerIndex ->
                layout.addView(
                    getItemView(
                        innerIndex,
                        rowMaxViewNum,
                        leftOrRightMargin,
                        viewMargin,
                        list[innerIndex]
                    )
                )
            }
            addView(layout)
            startIndex = endIndex
        }
    }

    private fun calculateViewMargin(remainingWidth: Int, rowMaxViewNum: Int): Int {
        // Splits leftover width into rowMaxViewNum + 1 equal gaps: 312 px over 4 cells gives 62 by
        // integer division.
        return remainingWidth / (rowMaxViewNum + 1)
    }

    private fun getItemView(
        innerIndex: Int,
        rowMaxViewNum: Int,
        leftOrRightMargin: Int,
        viewMargin: Int,
        data: ShareType
    ): LinearLayout {
        val layout = LinearLayout(context)
        // Each cell captures its own data, and listener is read at tap time, so a listener set
        // after setData still receives taps.
        layout.setOnClickListener {
            listener?.onClick(data)
        }
        layout.orientation = LinearLayout.VERTICAL
        // Rows start at multiples of rowMaxViewNum, so a zero remainder marks a row's first cell,
        // which takes the edge margin while the others take the gap.
        layout.layoutParams = LayoutParams(childViewSize, LayoutParams.WRAP_CONTENT).apply {
            leftMargin =  if (innerIndex % rowMaxViewNum != 0) viewMargin else leftOrRightMargin // 是否是单行的第一个view
            gravity = Gravity.CENTER
        }

        val icon = ImageView(layout.context)
        icon.setImageResource(data.iconRes)
        icon.layoutParams = LinearLayout.LayoutParams(
            icon.context.resources.getDimensionPixelSize(R.dimen.hmui_size_50dp),
            icon.context.resources.getDimensionPixelSize(R.dimen.hmui_size_50dp)
        ).apply {
            bottomMargin = icon.context.resources.getDimensionPixelSize(R.dimen.hmui_size_8dp)
        }

        layout.gravity = Gravity.CENTER
        layout.addView(icon)

        val tvName = TextView(layout.context)
        tvName.text = data.getShareTypeName()
        tvName.apply {
            // The sp dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
            // twice.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.hmui_size_12sp).toFloat()
            )
            setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_666666))
            gravity = Gravity.CENTER
        }
        layout.addView(tvName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        return layout
    }

    /**
     * 左右的边距值
     * 剩余的宽度 - 中间的边距*每行view (num - 1)后 / 2方向各一份
     */
    private fun getLeftOrRightMargin(
        remainingWidth: Int,
        viewMargin: Int,
        rowMaxViewNum: Int
    ): Int {
        // With 312 px left, a 62 px gap and 4 cells, (312 - 186) / 2 gives 63 px each side;
        // capping the gap at maxHorizontalViewMargin widens these edges.
        return (remainingWidth - viewMargin * (rowMaxViewNum - 1)) / 2
    }

    /**
     * 获取剩余的宽度,屏幕的宽度 - 所有view的宽度
     */
    private fun getRemainingWidth(rowMaxViewNum: Int): Int {
        // Example: a 1080 px screen and 192 px cells at 4 per row leave 312 px.
        return screenWidth - rowMaxViewNum * childViewSize
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Dimension attributes fall back to dp resources and come back in pixels; the array is
        // recycled after the last read.
        val style = context.obtainStyledAttributes(attrs, com.cytavel.hellobikeatlas.R.styleable.HMUIShareView)

        maxHorizontalViewMargin = style.getDimensionPixelSize(
            0,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_60dp)
        )

        mixHorizontalViewMargin = style.getDimensionPixelSize(
            2,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
        )

        verticalViewMargin = style.getDimensionPixelSize(
            3,
            context.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp)
        )

        ROW_MAX_VIEW_NUM = style.getInt(
            1, ROW_MAX_VIEW_NUM
        )

        style.recycle()
    }

    fun setData(list: MutableList<ShareType>) {
        val size = list.size
        // An empty list returns before removeAllViews, so the previous cells stay shown.
        if (size == 0) {
            return
        }

        // Old rows are removed so repeated calls rebuild the grid instead of appending to it.
        removeAllViews()

        //每行最大的控件个数
        var rowMaxViewNum = if (size < ROW_MAX_VIEW_NUM) size else ROW_MAX_VIEW_NUM
        var remainingWidth = getRemainingWidth(rowMaxViewNum)
        //view间的间隙
        var viewMargin = calculateViewMargin(remainingWidth, rowMaxViewNum)

        // When the gap is below mixHorizontalViewMargin, cells per row drop one at a time,
        // recomputing leftover width and gap until it reaches the bound; otherwise the gap is only
        // capped at maxHorizontalViewMargin. Example: 1080 px screen, 192 px cells and 4 per row
        // give 62 px, kept as is with bounds of 60 and 180.
        if (viewMargin < mixHorizontalViewMargin) {
            while (viewMargin < mixHorizontalViewMargin) {
                rowMaxViewNum -= 1
                remainingWidth = getRemainingWidth(rowMaxViewNum)
                viewMargin = calculateViewMargin(remainingWidth, rowMaxViewNum)
            }
        } else {
            if (viewMargin > maxHorizontalViewMargin) {
                viewMargin = maxHorizontalViewMargin
            }
        }
        val leftOrRightMargin = getLeftOrRightMargin(remainingWidth, viewMargin, rowMaxViewNum)
        addContentView(leftOrRightMargin, rowMaxViewNum, size, viewMargin, list)
        requestLayout()
    }

    fun setOnShareItemViewClickListener(listener: OnShareViewItemClickListener?) {
        this.listener = listener
    }

    interface OnShareViewItemClickListener {
        fun onClick(shareType: ShareType)
    }
}
