package com.cytavel.thirdpartyauth.module.quicklogin

import android.content.Context
import com.cytavel.thirdpartyauth.listener.AuthListener

/**
 * 不同平台的业务实现类
 */
interface IServiceProvider<T> {

    /**
     * 初始化方法
     * @param context
     */
    fun init(context: Context)

    /**
     * 获取 loginToken
     *
     * @param listener
     */
    fun getLoginToken(listener: AuthListener<T>)

    /**
     * 获取号码信息
     * @param listener
     */
    fun getPhoneInfo(listener: AuthListener<T>)
}
