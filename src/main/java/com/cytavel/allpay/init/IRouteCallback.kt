/*
 * Hands navigation to the host: open a URL, with or without a nullable parameter map.
 */
package com.cytavel.allpay.init

import android.content.Context

/**
 * 路由的接口，外部实现路由
 */
interface IRouteCallback{
    fun navigate(context: Context, url: String)

    fun navigateWithParams(context: Context, url: String, params: Map<String, Any?>?)
}
