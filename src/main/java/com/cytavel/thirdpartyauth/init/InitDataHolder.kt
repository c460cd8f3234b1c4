/*
 * Process-wide mutable registry for the auth module: callers fill the context and per-platform
 * configs, and ThirdPartyAuthApi fills the discovered class map and caches created handlers, all
 * keyed by platform name.
 */
package com.cytavel.thirdpartyauth.init

import android.content.Context
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.module.base.BasePlatform

object InitDataHolder {

    /**
     * app级上下文
     */
    var context: Context? = null
    /**
     *  所有的注解配置数据
     *  name， 具体的配置 ， 业务方传入
     */
    var configMap = mutableMapOf<String, PlatformConfig>()

    /**
     *  平台处理对象
     *  平台名称， 处理对象
     */
    var platformMap = mutableMapOf<String, BasePlatform<*>>()

    /**
     * 所有的注解类
     * 平台名称，类
     */
    var annotationClassMap = mutableMapOf<String, Class<BasePlatform<*>>>()
}
