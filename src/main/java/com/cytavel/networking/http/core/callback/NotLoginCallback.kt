/*
 * Callback told that the server reported no login or an invalid token.
 */
package com.cytavel.networking.http.core.callback

interface NotLoginCallback : ApiCallback {
    /**
     * 当请求服务器，服务器告诉说未登录或token失效时会通知
     */
    fun notLoginOrTokenInvalid()
}
