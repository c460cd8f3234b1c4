/*
 * Reads query parameters from a Uri, returning a default or an empty map instead of failing on
 * null input, blank keys or parser exceptions.
 */
@file:JvmName("LegoUrlUtilKt")

package com.cytavel.library.lego.utils

import android.net.Uri

//获取路由参数
public fun getQueryParameterOrDefault(uri: Uri?, key: String?, `default`: String = ""): String {
    if (uri == null) {
        return `default`
    }
    if ((key == null) || key.isBlank()) {
        return `default`
    }
    try {
        // A missing key also yields the default.
        return uri.getQueryParameter(key) ?: `default`
    } catch (e: Exception) {
    }
    return `default`
}

//获取路由参数表
fun getQueryParameters(uri: Uri?): Map<String, String> {
    val emptyResult = HashMap<String, String>()
    if (uri == null) {
        return emptyResult
    }
    try {
        if (Uri.EMPTY == uri) {
            return emptyResult
        }
        // Each name is looked up again, so a repeated name keeps only its first value.
        for (parameterName in uri.queryParameterNames) {
            emptyResult[parameterName] = getQueryParameterOrDefault(uri, parameterName)
        }
    } catch (e: Exception) {
    }
    // If an exception stops the loop, the entries gathered so far are still returned.
    return emptyResult
}
