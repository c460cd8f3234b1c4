/*
 * Receives the outcome of a login started through IOnAdsHandler.gotoLogin.
 */
package com.cytavel.ads.config

interface IOnLoginCallback {

    // 回调登录成功
    fun onLoginSuccess()

    // 回调登陆失败
    fun onLoginFailed()
}
