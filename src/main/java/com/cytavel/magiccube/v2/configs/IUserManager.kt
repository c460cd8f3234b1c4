package com.cytavel.magiccube.v2.configs

/**
 * 宿主提供的用户信息与登录入口
 */
interface IUserManager {

    fun hasLogin(): Boolean

    /**
     * 拉起登录，结果经 callback 回传
     */
    fun gotoLogin(callback: IOnLoginCallback)

    fun getUserToken(): String?

    fun getUserGuid(): String?

    fun getUserNewId(): String?

    interface IOnLoginCallback {
        fun onLoginSuccess()

        fun onLoginFailed()
    }
}
