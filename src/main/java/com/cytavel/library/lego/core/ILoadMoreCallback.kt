/*
 * Listener notified when a next-page load starts, succeeds or fails.
 */
package com.cytavel.library.lego.core

interface ILoadMoreCallback {

    /**
     * 开始加载更多
     */
    fun onLoadStart()

    /**
     * 加载更多成功
     */
    fun onLoadSuccess()

    /**
     * 加载更多失败
     */
    fun onLoadFailed()
}
