/*
 * Stores grid extension style values in unscaled units and converts sizes to pixels with the scale
 * helpers and the given Context. Set column before calling getItemWidth, because it divides by it.
 */
package com.cytavel.library.lego.helper.grid.model

import android.content.Context
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue
import com.cytavel.library.lego.helper.grid.helper.scaleIntValue
import com.cytavel.publicbundle.utils.ScreenUtils
import java.io.Serializable

data class GridExtensionStyleEntity(
    var isGrayMode: Boolean = false,
    var indicatorSpacing: Float = 6f,
    var indicatorSelectedColor: String? = null,
    var indicatorUnselectedColor: String? = null,
    var background: Any? = null,
    var margin: GridRect? = null,
    var padding: GridRect? = null,
    var lineSpacing: Float = 0f,
    var columnSpacing: Float = 0f,
    var contentSpacing: Float = 8f,
    var imageWidth: Float = 40f,
    var imageHeight: Float = 40f,
    var imageCornerRadius: Float = 0f,
    var fontColor: String? = "#242729",
    var fontSize: Float = 12f,
    var fontStyle: String? = "normal"
    ): Serializable{
    // Not part of equals/hashCode/toString/copy
    var column: Float = 0f
    var style: Int = 0

    fun getItemWidth(mContext: Context?): Int{
        // Takes the screen width, subtracts the scaled margins and padding and (column - 1) column
        // spacings, then divides by column. For example, width 360, no margin or padding, spacing
        // 8 and column 4 give (360 - 32 + 8) / 4 = 84 when scaling is 1:1.
        val itemWidth = (ScreenUtils.getScreenWidth(mContext) - scaleIntValue(margin?.left, mContext) - scaleIntValue(margin?.right, mContext) - scaleIntValue(padding?.left, mContext) - scaleIntValue(padding?.right, mContext) - column * scaleFloatValue(
            columnSpacing,
            mContext
        ) + scaleFloatValue(columnSpacing, mContext)) / column
        // When column is zero or negative the division result is meaningless, so 0 is returned
        // instead.
        return if(column > 0) itemWidth.toInt() else 0
    }

    fun getImageHeight(mContext: Context?): Int{
        // toInt truncates the scaled size toward zero rather than rounding it.
        return scaleFloatValue(imageHeight, mContext).toInt()
    }

    fun getImageWidth(mContext: Context?): Int{
        return scaleFloatValue(imageWidth, mContext).toInt()
    }
}
