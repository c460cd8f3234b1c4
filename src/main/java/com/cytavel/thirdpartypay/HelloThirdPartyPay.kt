/*
 * Static entry point for payment platforms that follows the pattern of the auth API. init stores
 * the per-platform configs, and the other methods save the app context once, then look up a
 * handler through ThirdPartyPayApi and either return it or start a payment on it.
 */
package com.cytavel.thirdpartypay

import android.content.Context
import android.os.Bundle
import com.cytavel.paycommon.init.InitPlatformConfigHolder
import com.cytavel.paycommon.init.config.PayPlatformConfig
import com.cytavel.thirdpartypay.init.InitDataHolder
import com.cytavel.thirdpartypay.listener.PayListener
import com.cytavel.thirdpartypay.module.ThirdPartyPayApi
import com.cytavel.thirdpartypay.module.base.BasePayPlatform
import kotlin.jvm.JvmStatic

object HelloThirdPartyPay {
    /**
     * 初始化平台对象
     *
     * @param context
     */
    @JvmStatic
    fun <T> getPlatform(context: Context, platformType: String): BasePayPlatform<T?>? {
        // The Elvis operator keeps the first stored context, so the caller's applicationContext is
        // saved only when none is stored and later contexts are ignored.
        InitDataHolder.context ?: context.apply {
            InitDataHolder.context = applicationContext
        }
        return ThirdPartyPayApi.getPlatformHandler(platformType)
    }

    /**
     * 初始化平台对象
     *
     * @param context
     */
    @JvmStatic
    fun <T : BasePayPlatform<*>> getTargetPlatform(context: Context, platformType: String): T? {
        InitDataHolder.context ?: context.apply {
            InitDataHolder.context = applicationContext
        }
        return ThirdPartyPayApi.getTargetHandler(platformType)
    }

    @JvmStatic
    fun init(map: Map<String, PayPlatformConfig>) {
        // Stores a copy of the map, so later changes to the caller's map do not reach it, and
        // replaces any earlier configs as a whole.
        InitPlatformConfigHolder.configMap = map.toMutableMap()
    }

    /**
     * 发起支付
     * @param context
     * @param platformType
     * @param payListener
     */
    @JvmStatic
    fun <V : BasePayPlatform<T>, T> startPay(
        context: Context,
        platformType: String,
        bundle: Bundle,
        payListener: PayListener<T>
    ) {
        InitDataHolder.context ?: context.apply {
            InitDataHolder.context = applicationContext
        }
        // If no handler is found the call does nothing and payListener is never invoked.
        ThirdPartyPayApi.getTargetHandler<V>(platformType)?.startPay(context, bundle, payListener)
    }

    /**
     * 发起支付
     * @param context
     * @param platformType
     * @param payListener
     */
    @JvmStatic
    fun <V : BasePayPlatform<T>, T> startPay(
        context: Context,
        platformType: String,
        payListener: PayListener<T>
    ) {
        InitDataHolder.context ?: context.apply {
            InitDataHolder.context = applicationContext
        }
        // Works like the Bundle overload but passes a null bundle.
        ThirdPartyPayApi.getTargetHandler<V>(platformType)?.startPay(context, null, payListener)
    }
}
