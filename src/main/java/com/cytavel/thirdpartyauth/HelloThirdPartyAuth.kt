/*
 * Static entry point for third-party authorization. init stores the context and platform configs
 * in InitDataHolder and lets ThirdPartyAuthApi set up its platforms; getPlatform,
 * getTargetPlatform and startAuth then look platforms up by their type string.
 */
package com.cytavel.thirdpartyauth

import android.content.Context
import android.os.Bundle
import com.cytavel.thirdpartyauth.init.InitDataHolder
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.ThirdPartyAuthApi
import com.cytavel.thirdpartyauth.module.base.BasePlatform
import kotlin.jvm.JvmStatic

object HelloThirdPartyAuth {
    /**
     *根据类型获取授权平台
     */
    @JvmStatic
    fun <T> getPlatform(platformType: String): BasePlatform<T>? {
        return ThirdPartyAuthApi.getPlatformHandler(platformType)
    }

    /**
     * 兼容kotlin
     */
    @JvmStatic
    fun <T : BasePlatform<*>> getTargetPlatform(platformType: String): T? {
        // Unchecked cast to T: a platform of another type surfaces only where the result is used.
        return ThirdPartyAuthApi.getTargetHandler(platformType)
    }

    @JvmStatic
    fun init(context: Context, platformConfig: PlatformConfig) {
        InitDataHolder.context = context
        // This adds or replaces only the entry for this platform and keeps configs from earlier
        // calls.
        InitDataHolder.configMap[platformConfig.platform] = platformConfig
        ThirdPartyAuthApi.initPlatform(context.applicationContext)
    }

    @JvmStatic
    fun init(context: Context, map: MutableMap<String, PlatformConfig>) {
        InitDataHolder.context = context.applicationContext
        // This replaces the whole config map with the caller's instance.
        InitDataHolder.configMap = map
        ThirdPartyAuthApi.initPlatform(context.applicationContext)
    }

    /**
     * 携带参数发起授权
     */

    @JvmStatic
    fun <V : BasePlatform<T>, T> startAuth(
        context: Context,
        platformType: String,
        bundle: Bundle,
        authListener: AuthListener<T>
    ) {
        // An unknown platformType yields null, so nothing starts and authListener is never called.
        getTargetPlatform<V>(platformType)?.startAuth(context, bundle, authListener)
    }

    /**
     * 不带参数发起授权
     */

    @JvmStatic
    fun <V : BasePlatform<T>, T> startAuth(
        context: Context,
        platformType: String,
        authListener: AuthListener<T>
    ) {
        // Same as above, but with a null Bundle, so the platform gets no extra parameters.
        getTargetPlatform<V>(platformType)?.startAuth(context, null, authListener)
    }

}
