package com.cytavel.library.lego.support.expose

import android.view.View

/**
 * 曝光策略
 */
abstract class ValidExposeStrategy {
    /**
     * enabled only switches on per-adapter checks first; checkExposed is used either way.
     */
    open var enabled = false
    open var topOffset: Int = 0
    open var bottomOffset: Int = 0
    /**
     * Stays null until the listener records the RecyclerView's window location on a zero-dy
     * onScrolled.
     */
    open var recyclerLocation: IntArray? = null
    open var visibleRatio = 0.5f

    /**
     * @param itemView 子 item view 实例
     * @param itemLocInWindow item 在 window 中的位置
     * @param recyclerView RecyclerView 实例
     */
    abstract fun checkExposed(
        itemView: View,
        itemLocInWindow: IntArray,
        recyclerView: View
    ): Boolean
}
