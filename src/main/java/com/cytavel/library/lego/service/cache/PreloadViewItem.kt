package com.cytavel.library.lego.service.cache

import android.view.View
import android.view.ViewGroup

/**
 * Data model and information about a specific item to inflate asynchronously.
 */
internal class PreloadViewItem @JvmOverloads constructor(
    /**
     * 获取预加载的view的key
     */
    var inflateKey: String,

    /**
     * 待预加载的view的布局ID
     */
    var layoutResId: Int,

    /**
     * 待预加载的view的父视图
     */
    var parent: ViewGroup? = null
) {
    /**
     * 当前预加载的view
     */
    var view: View? = null

    /**
     * 当前预加载的view是否已填充
     */
    @get:Synchronized
    @set:Synchronized
    var inflated = false

    /**
     * 当前预加载的view是否已创建填充线程
     */
    @get:Synchronized
    @set:Synchronized
    var inflating = false
}
