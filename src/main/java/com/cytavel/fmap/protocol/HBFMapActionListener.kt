package com.cytavel.fmap.protocol

/**
 * InfoWindow / Mark View 上的点击等动作回调，参数里的 clickName 区分动作
 */
interface HBFMapActionListener {
    fun onActionCallback(params: Map<String, Any?>?)
}
