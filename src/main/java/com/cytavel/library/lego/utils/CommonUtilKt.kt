/*
 * Reads initializer parameters as flags or substring lists. isFeatureEnabled defaults to on: a
 * missing initializer, a missing key or a non-Boolean value all give true. isConfigTrue needs an
 * actual Boolean true.
 */
@file:JvmName("CommonUtilKt")

package com.cytavel.library.lego.utils

import com.cytavel.library.lego.getInitializer

/**
 * 判断某个功能开关配置是否打开
 */
fun isFeatureEnabled(key: String): Boolean {
    val configEnable = (getInitializer()?.getParam(key) ?: true) as? Boolean
    return configEnable != false
}

fun isConfigTrue(key: String): Boolean {
    val configEnable = (getInitializer()?.getParam(key) ?: false) as? Boolean
    return configEnable == true
}

/**
 * 某项配置是否包含指定值
 */
fun configContains(key: String, pageKey: String): Boolean {
    // This is a plain substring test, so the value "cab" contains the page key "ab".
    val configValue = getInitializer()?.getParam(key) as? String
    return configValue?.contains(pageKey) == true
}
