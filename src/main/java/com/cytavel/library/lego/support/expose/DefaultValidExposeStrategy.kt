/*
 * Default exposure rule: an item counts as exposed when the point at visibleRatio of its height
 * lies strictly inside the RecyclerView's window area, trimmed by the offsets.
 */
package com.cytavel.library.lego.support.expose

import android.view.View

/**
 * 判断标准
 * item 按 visibleRatio 计算的纵向位置在 RecyclerView 有效区域内
 */
open class DefaultValidExposeStrategy : ValidExposeStrategy() {
    override fun checkExposed(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View
    ): Boolean {
        if (itemLocInWindow.size != 2) {
            return false
        }
        val itemCenterY = (itemLocInWindow[1] + itemView.height * 1f * visibleRatio).toInt()
        // Falls back to 0 until recyclerLocation has been set.
        val rvTop = recyclerLocation?.get(1) ?: 0
        val topLine = topOffset + rvTop
        val bottomLine = rvTop + recyclerView.height - bottomOffset
        return itemCenterY > topLine && itemCenterY < bottomLine
    }
}
