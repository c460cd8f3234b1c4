package com.cytavel.bifrost.services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject

/**
 * This is the entry point for opening H5 pages and tiny apps, starting mPaaS, preloading and
 * sending events.
 */
interface IBifrostService {
    /**
     * 打开 appId 对应的 app
     */
    fun startHelloH5App(context: Context, appId: String?)
    /**
     * The params bundle is handed to the opened app as its start parameters.
     */
    fun startHelloH5App(context: Context, appId: String?, params: Bundle?)
    /**
     * A null requestCode is accepted, and the callback receives the activity result.
     */
    fun startHelloH5App(context: Context, appId: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?)

    /**
     * 使用 url 打开 web
     */
    fun startHelloH5Url(context: Context, url: String?)

    /**
     * The parameter is named param here, unlike the params used in the other overloads.
     */
    fun startHelloH5Url(context: Context, url: String?, param: Bundle?)
    fun startHelloH5Url(context: Context, url: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?)

    /**
     * This returns whether the url is handled here rather than by an ordinary browser page.
     */
    fun isBifrostUrl(context: Context, url: String): Boolean
    /**
     * This overload also takes the launch parameters and a result callback, used when the url
     * matches.
     */
    fun isBifrostUrl(context: Context, url: String, requestCode: Int?, callback: ActivityResultCallback?, params: Bundle?): Boolean

    /**
     * 处理 ide 扫码得到的 url
     */
    fun launchIdeQRCode(url: String?, params: Bundle?)

    /**
     * 向 mPaaS 输出日志
     */
    fun logTomPaaS(tag: String, map: Map<String, String>)

    /**
     * 注册监听
     */
    fun addInitCallback(func: IBifrostInitCallback)

    /**
     * 初始化 mPaas
     */
    fun initMPaaS(app: Application, needSync: Boolean)

    /**
     * This overload takes no needSync flag and so relies on the implementation's default.
     */
    fun initMPaaS(app: Application)

    /**
     * 是否已初始化
     */
    fun hasInit(): Boolean

    /**
     * This sits beside hasInit() as a separate status query, and both return a Boolean.
     */
    fun getInitStatus(): Boolean

    /**
     * ide 扫描调试
     * 通过 uri 启动调试
     */
    fun debugAppByUri(activity: Activity, uri: Uri, bundle: Bundle)

    /**
     * ide 扫描调试
     * 扫码启动调试
     */
    fun debugAppByScan(activity: Activity, param: Bundle)

    /**
     * 将 js 加载到当前页
     */
    fun loadJavaScript(js: String)

    /**
     * 发送事件给小程序
     */
    fun notifyTinyApp(appId: String, eventName: String, json: JSONObject?, callback: ((JSONObject) -> Unit)?)

    /**
     * 发送事件给挂载在当前 Activity 上的 H5 页面
     */
    fun notifyH5(eventName: String, json: JSONObject?, callback: ((JSONObject) -> Unit)?)

    /**
     * 添加 ua
     */
    fun appendCustomUserAgent(ua: String)

    /**
     * 获取当前最顶层的 activity
     */
    fun getLastActivity(): Activity?

    /**
     * The set and append methods are separate, so setting and appending the user agent are
     * distinct operations.
     */
    fun setCustomUserAgent(ua: String)

    /**
     * 开关拦截返回和关闭操作的业务
     * @param appId 想要拦截的 app 的 appid
     * @param pages 名为 appId 的 app 下的哪些页面需要拦截返回和关闭操作
     */
    fun addInterceptCloseAndBack(appId: String, pages: MutableList<String>?)
    /**
     * A null pages list is accepted here, as it is in addInterceptCloseAndBack.
     */
    fun removeInterceptCloseAndBack(appId: String, pages: MutableList<String>?)

    /**
     * [isRelease] 是否在 release 模式下
     * [bindId] 绑定的 id
     */
    fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context)

    /**
     * 开启A/I线上预加载
     */
    fun doAIPreload()

    /**
     * preload new page with TinyApp param before open
     */
    fun preload(appId: String)

    /**
     * force preload new page
     */
    fun preloadForce(appId: String)

    /**
     * update all tiny app
     */
    fun updateAll()

    /**
     * The result comes only through the listeners, either a ready delegate or an Exception.
     */
    fun openH5Async(
        activity: Activity,
        url: String,
        appId: String?,
        params: Bundle?,
        h5PageReadyListener: (IBifrostWebViewDelegate) -> Unit,
        h5PageErrorListener: (Exception) -> Unit
    )

    /**
     * This returns the page view directly, and the view can be null.
     */
    fun openH5(
        activity: Activity,
        url: String,
        appId: String?,
        params: Bundle?
    ): View?
}
