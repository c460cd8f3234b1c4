/*
 * Reports login as a non-empty stored user token, with null counting as empty, and opens the
 * "/user/login" route through the router to log in.
 */
package com.pet.virtual.main.utils

import android.content.Context
import android.text.TextUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.router.HelloRouter

object MineAccountUtils {

    /**
     * 登录状态
     */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(DBAccessor.getInstance().userAccessor.token)
    }


    /**
     * 去登陆
     */
    fun login(context: Context){
        HelloRouter.openPath(context, "/user/login")
    }


}
