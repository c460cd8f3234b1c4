package com.cytavel.bifrost.bifrostmanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.bifrost.services.IBifrostWebViewDelegate

/**
 * Contract for starting the Bifrost H5 container, opening pages and tracking whether init has
 * finished.
 */
interface IBifrostManager {

    /**
     * 初始化mpaas
     * @param app app
     */
    fun initMPaaS(app: Application)

    /**
     * Variant of initMPaaS that also takes a needSync flag.
     */
    fun initMPaaS(app: Application, needSync: Boolean)

    /**
     * 绑定sdk日志
     */
    fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context)

    /**
     * 判断网页是否Bifrost网页
     * @param context 上下文
     * @param  url 网页地址
     */
    fun isBifrostUrl(context: Context, url: String): Boolean

    /**
     * 判断网页是否Bifrost网页
     * @param context 上下文
     * @param  url 网页地址
     * @param  requestCode Activity请求code
     * @param  callback 拉起Activity返回
     */
    fun isBifrostUrl(
        context: Context,
        url: String,
        requestCode: Int?,
        callback: ActivityResultCallback?,
        params: Bundle?
    ): Boolean

    /**
     * 拉起容器页面
     * @param context context not null
     * @param url h5页面的url，可以携带在url后面
     * @param params url附加参数
     * @param requestCode Activity请求code
     * @param callback 回调
     */
    fun startHelloH5Url(
        context: Context,
        url: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    )

    /**
     * 拉起容器页面
     * @param context context not null
     * @param appId h5应用的id
     * @param params url附加参数
     * @param requestCode Activity请求code
     * @param callback 回调
     */
    fun startHelloH5App(
        context: Context,
        appId: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    )

    /**
     * 异步拉起容器页面
     * @param activity activity not null
     * @param url h5页面的url，可以携带在url后面
     * @param appId h5页面的id
     * @param params 拉起h5页面时，传递的参数，和js桥交互的入参
     * @param h5PageReadyListener h5页面打开完成回调
     * @param h5PageErrorListener h5页面打开异常回调
     */
    fun openH5Async(
        activity: Activity?,
        url: String?,
        appId: String?,
        params: Bundle?,
        h5PageReadyListener: ((IBifrostWebViewDelegate) -> Unit)?,
        h5PageErrorListener: ((Exception) -> Unit)?
    )

    /**
     * Bifrost框架是否完成初始化
     */
    fun hasInit(): Boolean

    /**
     * 获取最后一个Activity
     */
    fun takeLastActivity(): Activity?

    /**
     * 获取初始化状态
     */
    fun takeInitStatus(): Boolean

    /**
     * 添加初始化回调
     */
    fun addInitCallback(func: IBifrostInitCallback)
}
