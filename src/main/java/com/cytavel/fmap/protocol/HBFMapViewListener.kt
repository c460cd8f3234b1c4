package com.cytavel.fmap.protocol

import android.view.View

/**
 * 异步返回 Mark View 的回调；没有可用的 View 时回调 null
 */
interface HBFMapViewListener {
    fun getViewCallback(view: View?)
}
