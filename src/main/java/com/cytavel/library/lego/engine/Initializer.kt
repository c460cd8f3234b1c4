/*
 * Declares what the host app must supply to the Lego engine: common request parameters, an on/off
 * switch for tracking, URL navigation, service lookup and a family of tracking calls. The
 * companion holds only string keys, both switch names and parameter names.
 */
package com.cytavel.library.lego.engine

import android.content.Context

import java.util.HashMap

/**
 * Lego初始化接口
 */
interface Initializer {

    /**
     * 公共参数初始化
     */
    fun getCommonParams(context: Context?): Map<String, Any?>

    /**
     * 获取埋点开关信息
     */
    fun isEnabled(): Boolean

    /**
     * Opens the given url; callers without a title may omit it.
     */
    fun startUrl(context: Context?, url: String, title: String = "")

    fun <I> getService(innerService: Class<I>, serviceImplClass: String): I

    /**
     * 获取部分公共参数
     */
    fun getParam(paramName: String): Any?

    /**
     * 基础点:trackPrepareLoad, trackLoadSuccess, trackError
     */
    fun trackBasePoint(
        eventId: String, eventType: String, params: HashMap<String, String>? = null
    )

    /**
     * trackScreen
     */
    fun trackPage(pageId: String, pageTitle: String)

    /**
     * 自定义事件CustomEvent
     */
    fun trackCustomEvent(eventId: String, eventType: String, params: HashMap<String, String>? = null)

    /**
     * 曝光事件ExposureEvent
     */
    fun trackExpose(eventId: String, eventType: String, business: String, params: HashMap<String, String>? = null)

    /**
     * 点击事件
     */
    fun trackClick(eventId: String, eventType: String, business: String, params: HashMap<String, String>? = null)

    /**
     * 页面操作行为事件
     */
    fun trackPageEvent(eventId: String, eventType: String)

    /**
     * 通用事件
     */
    fun trackEvent(eventId: String, eventType: String)

    /**
     * Only names are defined here; nothing in this interface reads any of them.
     */
    companion object {
        /**
         * lego反隐藏优化开关
         */
        const val OPT_STAGGER: String = "lego_opt_stagger"
        const val OPT_STAGGER_V2: String = "lego_opt_stagger_v2"
        const val OPT_DSL_CARD: String = "lego_opt_dsl_card"
        const val OPT_DSL_DATA_SOURCE: String = "lego_opt_dsl_data_source"
        /**
         * 控制连续异常的数
         */
        const val MODULE_CONTINUOUS_ERROR_LIMIT: String = "Lego_module_continuous_error_limit"
        /**
         * AB实验中，Runtime Module指定位置插入资源
         */
        const val AB_INSERT_OPT_STRING: String = "lego_ab_insert_opt_string"

        /**
         * 初始化参数
         */
        const val UID: String = "uid"
        // Parameter names for the initialization values grouped under the comment above; getParam
        // takes a String, so these can be passed to it directly.
        const val LAT: String = "lat"
        const val LNG: String = "lng"
        const val ORIGIN_CITY_CODE: String = "originCityCode"
        const val ORIGIN_AD_CODE: String = "originAdCode"
        const val CITY_CODE: String = "cityCode"
        const val AD_CODE: String = "adCode"
    }
}
