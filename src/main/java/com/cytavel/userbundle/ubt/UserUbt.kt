/*
 * Wraps HiUBT tracking for platform events. Each function builds a click or expose event with the
 * category "platform", copies in the optional business map when one is given, and hands the event
 * to the shared HiUBT instance. A null map sends the event without extra fields.
 */
package com.cytavel.userbundle.ubt

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import java.util.HashMap

/**
 * 平台埋点封装
 * @param pageID 页面id
 * @param buttonName 按钮名
 * @param businessInfo 自定义参数
 */
fun trackPlatformClick(pageID: String, buttonName: String, businessInfo: HashMap<String, String>? = null) {
    ClickButtonEvent("platform", pageID, buttonName).apply {
        businessInfo?.let {
            putAllBusinessInfo(it)
        }
    }.also { HiUBT.getInstance().trackEvent(it) }
}

/**
 * 平台UBT——曝光埋点
 */
fun trackPlatformExposeEvent(pageId: String, moduleId: String, contentId: String, businessInfo: HashMap<String, String>? = null) {
    ExposeEvent("platform", pageId, moduleId, contentId, 1).apply {
        businessInfo?.let {
            putAllBusinessInfo(it)
        }
    }.also { HiUBT.getInstance().trackEvent(it) }
}
