/*
 * Stateless check of whether the point at visibleRatio of an item's height lies strictly between
 * two lines, set in from the RecyclerView's window bounds by the offsets.
 */
package com.cytavel.library.lego.support.expose

import android.view.View

class ExposeUtil {
    companion object {
        /**
         * 能否曝光
         *
         * @param itemView item 在 RecyclerView 中的实例化对象
         */
        fun isValidExpose(
            itemView: View,
            itemLocInWindow: IntArray,
            recyclerView: View,
            rvLocInWindow: IntArray,
            topOffset: Int,
            bottomOffset: Int,
            visibleRatio: Float = 0.5f
        ): Boolean? {
            if (itemLocInWindow.size != 2) {
                return null
            }
            val itemCenterY = (itemLocInWindow[1] + 1f * itemView.height * visibleRatio).toInt()
            val topLine = rvLocInWindow[1] + topOffset
            val bottomLine = rvLocInWindow[1] + recyclerView.height - bottomOffset
            return itemCenterY > topLine && itemCenterY < bottomLine
        }
    }
}
