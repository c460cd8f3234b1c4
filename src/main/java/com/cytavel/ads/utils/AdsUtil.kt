/*
 * Holds the ads module's global configuration and Application, and offers main-thread helpers.
 * init must run before app is read, since app is lateinit; it also hands the Application to
 * ApiModelFieldAutoWire and Preference.
 */
package com.cytavel.ads.utils

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.cytavel.ads.base.http.request.ApiModelFieldAutoWire
import com.cytavel.ads.config.BaseAdsConfig
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.utils.delegate.Preference

/**
 * 广告工具类
 */
object AdsUtil {

    /**
     * 广告模块全局配置
     */
    var adsConfig: BaseAdsConfig = DefaultAdsConfig()

    lateinit var app: Application

    /**
     * 初始化接口
     */
    fun init(application: Application, adsConfig: BaseAdsConfig) {
        app = application
        this.adsConfig = adsConfig
        ApiModelFieldAutoWire.init(application)
        Preference.init(application)
    }


    /**
     * 获取系统编号
     */
    val systemCode: String
        get() {
            // Falls back to the fixed code when no adsInfo or no systemCode is configured.
            return adsConfig.adsInfo?.systemCode ?: "62"
        }


    private val UTIL_HANDLER by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 判断是否关闭广告
     */
    fun isDSLCloseUrl(url: String) = url == "cytavel://close"



    /**
     * 如果当前在主线程中则运行Runnable，否则使用主线程Handler post执行
     */
    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is queued on the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            UTIL_HANDLER.post(runnable)
        }
    }


    /**
     * 延迟执行
     */
    fun runOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) {
        // Always posts, even when called from the main thread.
        UTIL_HANDLER.postDelayed(runnable, delayMillis)
    }

    val DORAEMON_OKHTTP_KEY = "doraemon_okhttp_key"


}
