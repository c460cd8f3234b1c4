/*
 * A RecyclerView that hands item management and scrolling to a layout delegate chosen by init, and
 * tracks a load-more footer. Construction sets a fixed view cache and its own recycled pool, and
 * turns off animations. init must run before the adapter methods; until then they do nothing and
 * the adapter count is zero. Footer state is the holder plus a visibility flag.
 */
package com.cytavel.library.lego.core

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.core.ILayoutDelegate
import com.cytavel.library.lego.engine.v1.LayoutDelegateV1
import com.cytavel.library.lego.engine.v2.LayoutDelegateV2
import com.cytavel.library.lego.utils.LegoTrackHelper

class LegoRecyclerView @JvmOverloads constructor(
    context: Context, attrs
    : AttributeSet ? = null, defStyle
    : Int = 0
) : RecyclerView(
    context,
    attrs, defStyle
) {
    /**
     * footer实例
     */
    var mFooter: IFooterHolder? = null
    /**
     * 是否显示 footer, true 显示，false 隐藏
     */
    private var footerVisible: Boolean = true
    /**
     * Null until init. Every delegate-backed call uses a safe call, so calls made before init are
     * silently ignored rather than crashing.
     */
    private var layoutDelegate: ILayoutDelegate? = null

    init {
        initRvPool()
        _setOnScrollChangeListener()
    }

    fun init(config: LayoutConfig): LegoRecyclerView {
        // STAGGER_RV selects LayoutDelegateV2; every other engine value falls back to
        // LayoutDelegateV1. Calling init again replaces the delegate and its config.
        layoutDelegate = if (LayoutConfig.LayoutEngine.STAGGER_RV == config.layoutEngine)
            LayoutDelegateV2(this) else
            LayoutDelegateV1(this)
        layoutDelegate?.setConfig(config)
        return this
    }

    fun getAdapterCount(): Int {
        return layoutDelegate?.adapterCount ?: 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Exceptions thrown during layout go to LegoTrackHelper instead of propagating, so a
        // failed layout pass does not crash the view.
        try {
            super.onLayout(changed, l, t, r, b)
        } catch (e: Exception) {
            LegoTrackHelper.reportException(e)
        }
    }

    /**
     * 禁止本身的动画
     */
    private fun _setOnScrollChangeListener() {
        // Clearing the item animator stops change and move animations on updates, in addition to
        // the layout animation.
        layoutAnimation = null
        itemAnimator = null
    }

    /**
     * 初始化 rv缓存池子
     */
    private fun initRvPool() {
        val itemCount = 10
        setItemViewCacheSize(itemCount)
        // This pool belongs to this view alone. It keeps up to 10 holders of view type 0, matching
        // the attached view cache size.
        val childRecyclerViewPool = RecycledViewPool()
        setRecycledViewPool(childRecyclerViewPool) //设置复用池
        childRecyclerViewPool.setMaxRecycledViews(0, itemCount)

    }

    fun isFooterShow(): Boolean {
        // True only when a footer holder has been set and showFooter has not turned it off; the
        // flag starts as true.
        return mFooter != null && footerVisible
    }

    /**
     * 设置是否显示 footer
     */
    fun showFooter(show: Boolean) {
        footerVisible = show
    }

    /**
     * 隐藏 footer
     */
    fun loadEnd() {
        mFooter?.hide()
    }

    /**
     * 显示 footer没有更多了
     */
    fun loadEndWithNoMore() {
        mFooter?.reset()
    }

    /**
     * 显示 footer加载中
     */
    fun onLoading() {
        mFooter?.show()
    }

    /**
     * 滚动到 某个 position
     */

    fun smoothToPosition(pos: Int) {
        smoothScrollToPosition(pos)
    }

    fun setFooterHolder(footer: IFooterHolder) {
        mFooter = footer
    }

    fun addAdapters(viewAdapters: List<LayoutViewAdapter>) {
        layoutDelegate?.setItems(viewAdapters)
    }

    fun setAdapters(viewAdapters: List<LayoutViewAdapter>) {
        layoutDelegate?.addItems(viewAdapters)
    }

    fun removeAdapters(viewAdapters: List<LayoutViewAdapter>) {
        layoutDelegate?.replaceItems(viewAdapters)
    }

    fun findAdapterPosition(viewPos: Int): LayoutViewAdapter? {
        return layoutDelegate?.getItem(viewPos)
    }

    /**
     * Passes the target adapter, position and pixel offset to the delegate, which resolves where
     * to scroll; nothing happens before init.
     */
    fun smoothScrollToPosition(viewAdapter: LayoutViewAdapter?, position: Int = 0, pxOffset: Int = 0) {
        layoutDelegate?.smoothScrollToPosition(viewAdapter, position, pxOffset)
    }
}
