/*
 * A process-wide mutable map from string keys to PayPlatformConfig instances.
 */
package com.cytavel.paycommon.init

import com.cytavel.paycommon.init.config.PayPlatformConfig

object InitPlatformConfigHolder {

    // 定义 configMap 属性
    var configMap: MutableMap<String, PayPlatformConfig> = mutableMapOf()

}
