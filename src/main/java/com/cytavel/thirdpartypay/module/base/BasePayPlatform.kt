/*
 * Base for one payment channel: subclasses implement startPay and may override the two no-op init
 * variants and isSupportPay. It keeps the construction context and an optional channel-result
 * listener that callers set and read through the open accessors.
 */
package com.cytavel.thirdpartypay.module.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cytavel.thirdpartypay.listener.PayChannelResultListener
import com.cytavel.thirdpartypay.listener.PayListener

abstract class BasePayPlatform<T>(context: Context){

    /**
     * 第一次调用必须安全传入上下文
     */
    val context: Context = context

    /**
     * Stays null until setChannelResultListener is called.
     */
    private var channelResultListener: PayChannelResultListener? = null

    /**
     * 发起支付请求
     */
    abstract fun startPay(context: Context, bundle: Bundle?, payListener: PayListener<T>)

    /**
     * 使用 Application 初始化，默认不做处理
     */
    open fun init(app: Application, bundle: Bundle?) {}

    /**
     * 使用 Context 初始化，默认不做处理
     */
    open fun init(context: Context, bundle: Bundle?) {}

    /**
     * 是否支持支付
     */
    open fun isSupportPay(): Boolean {
        // Defaults to true, so a subclass must override this to report the channel as unavailable.
        return true
    }

    /**
     * 支付通道返回
     */
    open fun getChannelResultListener(): PayChannelResultListener? {
        return channelResultListener
    }

    open fun setChannelResultListener(resultListener: PayChannelResultListener?) {
        this.channelResultListener = resultListener
    }

}
