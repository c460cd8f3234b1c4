/*
 * Base for each auth platform. It is built by reflection with a Context and its PlatformConfig,
 * init is then called with the application context, and startAuth delivers results of type T
 * through an AuthListener.
 */
package com.cytavel.thirdpartyauth.module.base

import android.content.Context
import android.os.Bundle
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener

/**
 * 平台顶层接口
 */
abstract class BasePlatform<T>(val context: Context, private val platformConfig: PlatformConfig) {

    fun getPlatform(): String {
        return platformConfig.platform
    }

    /**
     * 初始化方法
     *
     * @param context
     */
    abstract fun init(context: Context)

    /**
     * 执行第三方验证
     *
     * @param authListener
     */
    abstract fun startAuth(context: Context, bundle: Bundle?, authListener: AuthListener<T>)
}
