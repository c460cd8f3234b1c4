/*
 * Callback interface for a home-page refresh triggered by scrolling, with its direction.
 */
package com.cytavel.middleware.tablibrary.register

/**
 * 滚动刷新
 */
interface OnHomeScrollListener {
    fun onHomeScrollRefresh(scrollUp:Boolean)
}
