/*
 * Hooks for reporting ad exposure, click and data-parsing exception events, each with optional
 * string business info.
 */
package com.cytavel.ads.config

import java.util.HashMap

interface HBAdUbtReportImpl {

    /**
     * 埋点模型曝光上报接口
     */
    fun addAdViewModelExposeEvent(pageId:String, modelId :String, businessInfo: HashMap<String, String>? = null)

    /**
     * 埋点点击事件上报接口
     */
    fun addAdViewClickEvent(pageId:String, buttonName :String,businessInfo: HashMap<String, String>? = null)

    /**
     * 数据解析异常 businessInfo为需要上报的异常数据
     */
    fun addAdViewExceptionEvent(businessInfo: HashMap<String, String>?)
}
