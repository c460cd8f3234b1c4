package com.cytavel.paycommon.init.config

import android.os.Bundle

/**
 * Platform is fixed at construction; appId, appKey and bundle stay null until an init overload
 * runs.
 */
class PayPlatformConfig(platform: String) {

    // 定义 platform 属性
    val platform: String = platform

    // 定义 appId 属性
    var appId: String? = null

    // 定义 appKey 属性
    var appKey: String? = null

    // 定义 bundle 属性
    var bundle: Bundle? = null

    // 定义 init 方法
    fun init(appId: String, appKey: String) {
        // This overload leaves any previously set bundle unchanged.
        this.appId = appId
        this.appKey = appKey
    }

    // 定义 init 方法
    fun init(appId: String, appKey: String, bundle: Bundle) {
        this.appId = appId
        this.appKey = appKey
        this.bundle = bundle
    }

}
