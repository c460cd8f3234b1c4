package com.cytavel.bundlelibrary.phWeb.behavior

/**
 * WebPage 加载状态接口
 *
 */
interface WebPageStatusBehavior {

    /**
     * 当前页面开始加载
     */
    fun onPageStarted()

    /**
     * 当前页面加载完成
     */
    fun onPageFinished()

    /**
     * 页面加载异常
     */
    fun onPageError()

    /**
     * 刷新页面
     */
    fun onPageReload()

    /**
     * 重试页面
     */
    fun onPageRetry()

}
