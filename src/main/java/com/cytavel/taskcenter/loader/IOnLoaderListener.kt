package com.cytavel.taskcenter.loader

/**
 * A load ends with either onLoadFailed, using a TaskCodes value, or onLoadEnd.
 */
interface IOnLoaderListener {

    /**
     * 加载器加载失败
     * @param code errorCode
     * @param message error message
     */
    fun onLoadFailed(code: Int, message: String?)

    /**
     * 任务页面加载完成
     */
    fun onLoadEnd()
}
