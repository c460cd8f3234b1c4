/*
 * Holds the layout settings for one section and turns them into a vlayout LayoutHelper, chosen by
 * type, when createLayoutHelper is called. Each call builds a new helper from the current padding,
 * margin, gap, column and image values, so later changes do not reach helpers that already exist.
 * Which values are used depends on the type: SIMPLE and GRID take padding only, HEADER_GRID also
 * takes margins and both gaps, IMAGE_LINEAR, STICKY and LINEAR take margins and padding, and only
 * IMAGE_LINEAR reads imageRes.
 */
package com.cytavel.adapter.compose

import android.graphics.Color
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.cytavel.adapter.compose.utils.DpUtils
import com.cytavel.adapter.compose.widget.ImageLinearLayoutHelper
import com.cytavel.adapter.compose.widget.SafeLayoutHelper

/**
 * type defaults to LINEAR and gridCount to 0; the class is open, so subclasses can override
 * createLayoutHelper and the setters.
 */
open class LayoutEntity(
    val type: LayoutType = LayoutType.LINEAR,
    val gridCount: Int = 0,
    private var imageRes: Int = 0,
) {

    open fun createLayoutHelper(): LayoutHelper {
        return when (type) {
            LayoutType.SIMPLE -> {
                SingleLayoutHelper().apply {
                    paddingTop = this@LayoutEntity.paddingTop
                    paddingBottom = this@LayoutEntity.paddingBottom
                    paddingLeft = this@LayoutEntity.paddingLeft
                    paddingRight = this@LayoutEntity.paddingRight
                }
            }

            LayoutType.GRID -> {
                // A gridCount of 0 becomes one column; any other value is passed on as it is.
                GridLayoutHelper(if (gridCount == 0) 1 else gridCount).apply {
                    this.paddingTop = this@LayoutEntity.paddingTop
                    this.paddingBottom = this@LayoutEntity.paddingBottom
                    this.paddingLeft = this@LayoutEntity.paddingLeft
                    this.paddingRight = this@LayoutEntity.paddingRight
                }
            }

            LayoutType.HEADER_GRID -> {
                GridLayoutHelper(if (gridCount == 0) 1 else gridCount).apply {
                    setPadding(
                        this@LayoutEntity.paddingLeft,
                        this@LayoutEntity.paddingTop,
                        this@LayoutEntity.paddingRight,
                        this@LayoutEntity.paddingBottom
                    )
                    setMargin(
                        this@LayoutEntity.marginLeft,
                        this@LayoutEntity.marginTop,
                        this@LayoutEntity.marginRight,
                        this@LayoutEntity.marginBottom
                    )

                    setHGap(this@LayoutEntity.hGap)
                    setVGap(this@LayoutEntity.vGap)
                    setAutoExpand(false)
                    setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The section's first item fills the whole row as a header and every
                            // other item takes one span. With gridCount 3, items 1, 2 and 3 share
                            // the next row. If gridCount is 0 the header span is 1, matching the
                            // grid's 1 column.
                            return if (position == startPosition) {
                                if (this@LayoutEntity.gridCount == 0) 1 else this@LayoutEntity.gridCount
                            } else 1
                        }
                    })
                }
            }

            LayoutType.IMAGE_LINEAR -> {
                ImageLinearLayoutHelper().apply {
                    // The background is fixed to white, and imageRes is read when the helper is
                    // created, so it is 0 if setImageRes was never called.
                    this.setBgColor(Color.WHITE)
                    this.setImage(imageRes)
                    this.marginTop = this@LayoutEntity.marginTop
                    this.marginBottom = this@LayoutEntity.marginBottom
                    this.marginRight = this@LayoutEntity.marginRight
                    this.marginLeft = this@LayoutEntity.marginLeft

                    this.paddingTop = this@LayoutEntity.paddingTop
                    this.paddingBottom = this@LayoutEntity.paddingBottom
                    this.paddingLeft = this@LayoutEntity.paddingLeft
                    this.paddingRight = this@LayoutEntity.paddingRight
                }
            }

            LayoutType.STICKY -> {
                StickyLayoutHelper().apply {
                    this.marginTop = this@LayoutEntity.marginTop
                    this.marginBottom = this@LayoutEntity.marginBottom
                    this.marginRight = this@LayoutEntity.marginRight
                    this.marginLeft = this@LayoutEntity.marginLeft

                    this.paddingTop = this@LayoutEntity.paddingTop
                    this.paddingBottom = this@LayoutEntity.paddingBottom
                    this.paddingLeft = this@LayoutEntity.paddingLeft
                    this.paddingRight = this@LayoutEntity.paddingRight
                }
            }

            LayoutType.LINEAR -> {
                SafeLayoutHelper().apply {
                    this.marginTop = this@LayoutEntity.marginTop
                    this.marginBottom = this@LayoutEntity.marginBottom
                    this.marginLeft = this@LayoutEntity.marginLeft
                    this.marginRight = this@LayoutEntity.marginRight

                    this.paddingTop = this@LayoutEntity.paddingTop
                    this.paddingBottom = this@LayoutEntity.paddingBottom
                    this.paddingLeft = this@LayoutEntity.paddingLeft
                    this.paddingRight = this@LayoutEntity.paddingRight
                }
            }
        }
    }

    /**
     * Spacing values are passed to the helpers unchanged and all start at 0 except the vertical
     * margins.
     */
    var paddingLeft = 0

    var paddingRight = 0

    var paddingTop = 0

    var paddingBottom = 0

    var marginLeft = 0

    var marginRight = 0

    /**
     * The top and bottom margins start at 10dp converted to pixels, so types that read margins get
     * that gap unless setMargin or setMarginVertical changes it; SIMPLE and GRID ignore it.
     */
    var marginTop = DpUtils.dpToPx(10f)

    var marginBottom = DpUtils.dpToPx(10f)

    /**
     * Read only by HEADER_GRID.
     */
    var hGap = 0
    var vGap = 0

    /**
     * Sets all four sides: setPadding(8) gives 8 on the left, right, top and bottom.
     */
    open fun setPadding(value: Int) {
        this.setPaddingHorizontal(value)
        this.setPaddingVertical(value)
    }

    open fun setPaddingHorizontal(value: Int) {
        this.paddingLeft = value
        this.paddingRight = value
    }

    open fun setPaddingVertical(value: Int) {
        this.paddingTop = value
        this.paddingBottom = value
    }

    /**
     * Also replaces the 10dp default of the top and bottom margins.
     */
    open fun setMargin(value: Int) {
        setMarginVertical(value)
        setMarginHorizontal(value)
    }

    open fun setMarginHorizontal(value: Int) {
        marginLeft = value
        marginRight = value
    }

    open fun setMarginVertical(value: Int) {
        marginTop = value
        marginBottom = value
    }

    fun getImageRes(): Int{
        return this.imageRes
    }

    /**
     * Affects only helpers created afterwards, and only IMAGE_LINEAR ones.
     */
    fun setImageRes(res: Int) {
        this.imageRes = res
    }
}
