/*
 * Declares how a layout host supplies, configures and swaps its list of layout view adapters, and
 * scrolls to one of them.
 */
package com.cytavel.library.lego.engine.core

import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig

interface ILayoutDelegate {

    val adapterCount: Int

    fun getItem(position: Int): LayoutViewAdapter?

    fun smoothScrollToPosition(adapter: LayoutViewAdapter?, position: Int = 0, offset: Int = 0)

    fun setConfig(config: LayoutConfig)

    fun setItems(items: List<LayoutViewAdapter>)

    @Deprecated("不再使用")
    fun removeItem(position: Int)

    fun addItems(items: List<LayoutViewAdapter>)

    /**
     * Unlike setItems, this accepts a null list.
     */
    fun replaceItems(items: List<LayoutViewAdapter>?)

}
