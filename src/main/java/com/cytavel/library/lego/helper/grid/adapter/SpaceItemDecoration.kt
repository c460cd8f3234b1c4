/*
 * Gives every RecyclerView item the same inset on all four sides, half of each scaled spacing. Two
 * neighbouring items are then separated by roughly the full spacing, and the outer edges get half
 * of it.
 */
package com.cytavel.library.lego.helper.grid.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue

class SpaceItemDecoration(context: Context, lineSpacing: Float?, columnSpacing: Float?) :
    RecyclerView.ItemDecoration() {

    var horizontalOffset = 0 // 水平方向偏移
    var verticalOffset = 0 // 竖直方向偏移
    var columnSpacing: Int = 0
    var lineSpacing: Int = 0

    init {
        // Nullable float spacings are scaled with the context and then truncated to whole pixels.
        this.columnSpacing = columnSpacing.scaleFloatValue(context).toInt()
        this.lineSpacing = lineSpacing.scaleFloatValue(context).toInt()
        // 简便做法，假定四周都有间距
        horizontalOffset = this.columnSpacing / 2
        verticalOffset = this.lineSpacing / 2
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = horizontalOffset
        outRect.right = horizontalOffset
        outRect.top = verticalOffset
        outRect.bottom = verticalOffset
    }
}
