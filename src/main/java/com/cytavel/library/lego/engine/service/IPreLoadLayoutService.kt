/*
 * Declares a service that inflates layouts ahead of use and hands them out by key. Layouts are
 * queued with a layout key, a resource id, an optional parent and a copy count, and getLayout
 * returns an inflated view or null. setEnable switches the service on or off.
 */
package com.cytavel.library.lego.engine.service

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface IPreLoadLayoutService {
    /**
     * 按模块缓存预加载布局
     */
    fun preloadByModuleCache(context: Context?, pageKey: String, parent: ViewGroup? = null)

    /**
     * 获取已经inflate完的布局
     */
    fun getLayout(key: String, context: Context? = null): View?

    fun setEnable(enable: Boolean)

    /**
     * 开始inflate布局
     */
    fun startInflate(context: Context?)

    /**
     * 预加载布局, 之后可通过[getLayout]获取
     */
    fun preloadLayout(
        context: Context?,
        layoutKey: String,
        layoutId: Int,
        parent: ViewGroup?,
        count: Int = 1
    )

    /**
     * Unlike preloadLayout, this queues a layout without taking a Context.
     */
    fun addView(layoutKey: String, layoutId: Int, parent: ViewGroup?, count: Int = 1)
}
