/*
 * Declares account operations: starting login and logout, a login-state query, notify methods for
 * logout and for login success, failure and cancel, and an Observer with one matching callback
 * each, added and removed by register and unregister.
 */
package com.cytavel.platform.service.account

import android.content.Context

interface IAccountService {

    fun startLogout(context: Context)
    fun startLogin(context: Context)

    /**
     * 是否启登陆
     */
    fun isLogin(): Boolean

    /**
     * 通知应用注销
     */
    fun notifyLogout()

    /**
     * 通知登录成功
     */
    fun notifyLoginSuccess()

    fun notifyLoginFailure()

    fun notifyLoginCancel()

    fun registerObserver(observer: Observer)

    fun unregisterObserver(observer: Observer)

    interface Observer {

        fun onLogout()

        fun onLoginSuccess()

        fun onLoginFailure()

        fun onLoginCancel()
    }
}
