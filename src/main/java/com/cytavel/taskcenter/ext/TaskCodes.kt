package com.cytavel.taskcenter.ext

/**
 * 错误码
 */
object TaskCodes {

    /**
     * 加载页面成功
     */
    const val successCode = 0

    /**
     * 加载dsl页面数据失败
     */
    const val loadFailedCode = -101

    /**
     * 请求太频繁
     */
    const val requestTooFrequentCode = -102

    /**
     * 弹框显示中
     */
    const val popupShowingCode = -103

    /**
     * 当前接口上报不成功
     */
    const val reportFailedCode = -104

    /**
     * 当前没有任务
     */
    const val noTaskCode = -105
}
