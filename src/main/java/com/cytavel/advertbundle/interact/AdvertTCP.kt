package com.cytavel.advertbundle.interact

import android.content.Context
import com.cytavel.advertbundle.interact.interfces.IAdvertReceiver

/**
 * 事件接收代理类
 */
object AdvertTCP {
    /**
     * @param params 事件参数
     * @return IAdvertReceiver 接收代理类，用以注册回调接口
     */
    fun createReceiver(context: Context, params: AdvertParams): IAdvertReceiver {
        // 初始化事件接收器，并将接收器交由当前activity进行生命周期管理
        return AdvertReceiverImpl(context, params)
    }
}
