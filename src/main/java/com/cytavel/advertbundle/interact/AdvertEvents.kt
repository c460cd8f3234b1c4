/*
 * Holds one event-name constant, the back-click event string.
 */
package com.cytavel.advertbundle.interact

/**
 * 本地广告模块事件定义
 */
object AdvertEvents {
    const val CLICK_BACK_EVENT = "click_back"
}
