/*
 * Pulls typed fields out of an ActionEvent's data map under fixed keys, falling back to empty
 * strings, and tests the action name and URL.
 */
@file:JvmName("EventUtilKt")

package com.cytavel.library.lego.utils

import com.cytavel.library.lego.protocol.ActionEvent

/**
 * 事件工具类，对各类事件进行转换和包装处理
 */
fun getModuleKey(event: ActionEvent?): String {
    return if (event?.data == null) {
        ""
    } else {
        // A non-String value under moduleKey also yields an empty string.
        event.data?.get(MODULE_KEY_PARAM)
                ?.let { if (it is String) it else null }
                ?: ""
    }
}

/**
 * 判断是否是使用Lego消息总线进行通信
 */
fun isLegoCallNative(event: ActionEvent?): Boolean {
    // The constant is compared first, so a null event gives false.
    return LEGO_CALL_NATIVE_ACTION == event?.action
}

/**
 * 获取消息中携带的业务数据
 */
fun getData(event: ActionEvent?): Any? {
    // A null event gives an empty string, but a non-null event with no data or no key gives null.
    return if (event == null) {
        ""
    } else {
        event.data?.get(DATA_PARAM)
    }
}

fun getUrl(event: ActionEvent?): String {
    return if (event?.data == null) {
        ""
    } else {
        event.data?.get(URL_PARAM)?.let { if (it is String) it else null } ?: ""
    }
}

/**
 * 判断某个路由是否包含下面的字符串
 */
fun urlContains(event: ActionEvent?, path: String): Boolean {
    val url = getUrl(event)
    // A blank URL never matches; case is ignored, so "Detail" finds "/detail".
    return if (url.isBlank()) {
        false
    } else {
        url.contains(path, true)
    }
}

internal const val MODULE_KEY_PARAM = "moduleKey"
internal const val DATA_PARAM = "data"
internal const val URL_PARAM = "url"

internal const val HOST_DOMAIN = "app-host.example"
internal const val LEGO_CALL_NATIVE_ACTION = "legoCallNative"
