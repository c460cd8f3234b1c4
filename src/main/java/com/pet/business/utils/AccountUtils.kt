/*
 * Checks login state from the stored user token and opens the login route through HelloRouter.
 */
package com.pet.business.utils

import android.content.Context
import android.text.TextUtils

import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.router.HelloRouter

object AccountUtils {
    /**
     * 判断登录状态
     * @return true 已登陆 false 未登录
     */
    fun isLogin(): Boolean{
        // Logged in means the stored token is neither null nor empty, since TextUtils.isEmpty
        // treats null as empty.
        return !TextUtils.isEmpty(DBAccessor.getInstance().userAccessor.token)
    }

    /**
     * 登录操作
     */
    fun login(context: Context){
        HelloRouter.openPath(context, "/user/login")
    }
}
