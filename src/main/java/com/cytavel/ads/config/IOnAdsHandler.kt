/*
 * Lets the host app report login state and open its login flow with a result callback.
 */
package com.cytavel.ads.config

interface IOnAdsHandler {
    // 跳转到登录页面
    fun gotoLogin(callback: IOnLoginCallback)

    // 是否登录
    fun hasLogin(): Boolean
}
