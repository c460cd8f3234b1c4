/*
 * Mutable layout settings for a card, whose type is fixed at construction. Numeric fields start at
 * zero, width and height at null, flags at false and padding as an empty array. applyDefaults
 * fills only a null width or height from a LayoutConfig, mutating this instance and returning it.
 * isGridLike and isLinear classify the type so callers can branch on layout family.
 */
package com.cytavel.library.lego.core

import com.cytavel.library.lego.engine.LayoutConfig

/**
 * 布局实体
 */
open class LayoutModel(val type: LayoutType = LayoutType.SIMPLE) {

    /**
     * 移动场景下一个单位的大小 主要用于滑动的距离
     */
    var spacing = 0

    /**
     * 列 gap
     */
    var gap = 0

    /**
     * top
     */
    var topMargin = 0

    /**
     * bottom
     */
    var bottomMargin = 0

    /**
     * 左边距 left
     */
    var leftMargin = 0

    /**
     * 右边距 right
     */

    var rightMargin = 0

    /**
     * 宽
     */
    var width: Int? = null

    /**
     * 高
     */
    var height: Int? = null

    /**
     * 占据的权重
     */
    var weight = 0f

    /**
     * 多栏式 列数
     */
    var span: Int = 0

    /**
     * 上下左右   对于偏移量
     */
    var padding: FloatArray = FloatArray(0)

    /**
     * 行间距（错落式布局）
     */
    var verticalGap = 0

    /**
     * 是否在整行条目下画分隔（错落式布局）
     */
    var isDividerEnabled = false

    /**
     * 分隔高度
     */
    var dividerHeight = 0

    /**
     * 是否给条目加左右间距（错落式布局）
     */
    var isSpacingEnabled = false

    /**
     * 用config填充未设置的宽高
     */
    fun applyDefaults(context: LayoutConfig?): LayoutModel {
        // The model is updated in place and returned, so calls can be chained.
        val layoutEntity = this
        // With a null config the model is returned unchanged.
        if (context != null) {
            // Only null is replaced; a width explicitly set to 0 is kept.
            if (layoutEntity.width == null) {
                // The config's topMargin becomes the width, and its bottomMargin becomes the
                // height below.
                layoutEntity.width = context.topMargin
            }
            if (layoutEntity.height == null) {
                layoutEntity.height = context.bottomMargin
            }
        }
        return layoutEntity
    }

    /**
     * 设置宽高
     */
    open fun setSize(size: Int) {
        // Both dimensions get the same value, making the item square.
        width = size
        height = size
    }

    /**
     * 网格布局
     */
    fun isGridLike(): Boolean {
        // HEADER_GRID, GRID and STAGGER count as grid-like; the other five types do not.
        if (LayoutType.HEADER_GRID == type) {
            return true
        }
        if (LayoutType.GRID == type) {
            return true
        }
        if (LayoutType.STAGGER == type) {
            return true
        }
        return false
    }

    /**
     * 是否为线性布局
     */
    fun isLinear(): Boolean {
        // Only LINEAR matches; IMAGE_LINEAR and STICKY return false.
        if (LayoutType.LINEAR == type) {
            return true
        }

        return false
    }

    /**
     * 根据 type 创建
     */
    companion object {

        /**
         * This is equivalent to calling the constructor with the given type.
         */
        fun create(type: LayoutType): LayoutModel {
            return LayoutModel(type)
        }
    }
}
