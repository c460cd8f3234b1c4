package com.cytavel.fmap.protocol.map.result

/**
 * Des：地图 api 的结果回调；method 为所回答的 MopedMapMethodType 值
 */
interface IHBMapApiCallback {
    fun onSuccess(method: String, result: Any?)

    fun onError(method: String, code: Int, message: String?)
}
