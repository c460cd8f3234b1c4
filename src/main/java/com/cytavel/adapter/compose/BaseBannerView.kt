/*
 * BaseBannerView is a carousel base class that builds its child views through createView. It
 * reports them to bannerCallback as soon as onCreate runs.
 */
package com.cytavel.adapter.compose

import android.view.View

/**
 * 用于轮播图使用
 *
 */
abstract class BaseBannerView : BaseBannerViews() {

    /**
     * Lazy so the list is built only on first use.
     */
    private val viewList: MutableList<View> by lazy {
        mutableListOf<View>()
    }

    /**
     * 刷新传过来的view 类别
     */
    override fun dispatchView(view: View) {
        // Drops the view from viewList, if present, before the callback gets it.
        if (viewList.contains(view)) {
            viewList.remove(view)
        }
        super.dispatchView(view)
    }


    /**
     * 返回所有views
     */
    override val childViews: List<View>
        get() {
            // Each read calls createView and appends the new view before returning the whole list.
            viewList.add(createView())
            return viewList
        }


    abstract fun createView(): View

    /**
     * view生命周期初始化时调用初始view
     */
    override fun onCreate() {
        // notifyBannerViews reads childViews, so createView runs here.
        super.onCreate()
        notifyBannerViews()
    }


}
