/*
 * Forwards exception reports and tracking events to the initializer's tracking methods. Each
 * tracking call swallows any exception and does nothing when there is no initializer.
 * reportException instead rethrows when logging is enabled, so the failure reaches the caller
 * rather than being reported.
 */
package com.cytavel.library.lego.utils

import com.cytavel.library.lego.getInitializer

/**
 * 用于统一上报和app业务相关事件
 */
internal object LegoTrackHelper {

    /**
     * 上报异常，开启日志时直接抛出
     */
    fun reportException(e: Exception) {
        // The same exception is rethrown; otherwise it is reported with an empty event and page
        // key.
        if (isLogEnabled()) {
            throw e
        } else {
            reportLegoException("", "", e)
        }
    }

    /**
     * 记录并上报Lego异常
     */
    fun reportLegoException(event: String, pageKey: String, e: Exception) {
        logDefault(event, e.message)
        try {
            // Capacity 2 fits the two entries; a null message is sent as an empty string.
            val map = HashMap<String, String>(2)
            map["event"] = event
            map["msg"] = e.message ?: ""
            // Sent under event id legoException in category platform_lego, the same category
            // trackPlatformEvent uses.
            LegoTrackHelper.trackEvent("legoException", "platform_lego", map)
        } catch (e: Exception) {
            // A failure while reporting is only logged, so reporting never throws to the caller.
            logDefault("LegoLego", "上传谛听失败", e.message)
        }
    }

    /**
     * 谛听页面点击展现事件埋点
     */
    fun trackPageEvent(
        categoryId: String, pageId: String, moduleId: String,
        businessInfo: HashMap<String, String>? = null
    ) {
        try {
            getInitializer()?.trackExpose(categoryId, pageId, moduleId, businessInfo)
        } catch (e: Exception) {
        }
    }

    /**
     * 谛听点击页面事件埋点
     */
    fun trackEvent(eventID: String, categoryId: String, businessInfo: HashMap<String, String>? = null) {
        try {
            getInitializer()?.trackCustomEvent(eventID, categoryId, businessInfo)
        } catch (e: Exception) {
        }
    }

    /**
     * 平台海西业务数据上传
     */
    fun trackPlatformEvent(eventId: String, businessInfo: HashMap<String, String>) {
        // Inherits trackEvent's silent handling of failures and of a missing initializer.
        trackEvent(eventId, "platform_lego", businessInfo)
    }

    /**
     * 基础组件打点
     */
    fun trackPoint(pointId: String, categoryId: String, businessInfo: HashMap<String, String>? = null) {
        try {
            getInitializer()?.trackBasePoint(pointId, categoryId, businessInfo)
        } catch (e: Exception) {
        }
    }
}
