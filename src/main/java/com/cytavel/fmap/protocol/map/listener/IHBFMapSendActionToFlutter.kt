package com.cytavel.fmap.protocol.map.listener

/**
 * Des：把地图事件发给 Flutter 端；channelId 为地图 View 的通道 id
 */
interface IHBFMapSendActionToFlutter {
    fun doAction(channelId: Double, action: String, params: Any? = null)
}
