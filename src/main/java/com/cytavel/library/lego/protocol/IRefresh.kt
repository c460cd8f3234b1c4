package com.cytavel.library.lego.protocol

/**
 * 刷新协议接口
 */
interface IRefresh {

    /**
     * 刷新
     */
    fun refresh()

    /**
     * 刷新完成
     */
    fun refreshComplete()


    /**
     * 加载结束
     */
    fun loadEnd()

    /**
     * 重置刷新状态
     */
    fun resetRefresh()
}
