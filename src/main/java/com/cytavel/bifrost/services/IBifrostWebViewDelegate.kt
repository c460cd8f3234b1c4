package com.cytavel.bifrost.services

import android.view.View

/**
 * The web page an H5 open hands back to its caller: its view and the navigation on it.
 */
interface IBifrostWebViewDelegate {
    fun getContentView(): View

    fun goBack()

    fun canGoBack(): Boolean

    fun reload()

    fun loadUrl(url: String)

    fun onDestory()
}
