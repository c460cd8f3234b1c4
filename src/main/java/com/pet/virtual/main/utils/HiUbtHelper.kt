/*
 * Builds tracking events and hands them to the HiUBT singleton, each under the "miaowa"
 * identifier. Click events take their page id from the caller, while exposure and page-view events
 * are fixed to the "miaowa_app_mine" page.
 */
package com.pet.virtual.main.utils

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

object HiUbtHelper {
    /**
     * 自定义事件埋点
     *
     * 点击button
     */
    fun clickUbt(buttonName: String, pageId: String) {
        val event = ClickButtonEvent(
            "miaowa",
            pageId,
            buttonName
        )
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 自定义事件埋点
     *
     * 控件曝光
     */
    fun exposeUbt(moduleId: String, contentId: String) {
        HiUBT.getInstance().trackEvent(
            ExposeEvent("miaowa", "miaowa_app_mine", moduleId, contentId, 1))
    }

    /**
     * 自定义事件埋点
     *
     * 页面曝光(页面滑出，页面滑入)
     */
    fun pageViewUbt(pageIn: Boolean = true) {
        // true, the default, records entering the page; false records leaving it.
        if (pageIn) {
            HiUBT.getInstance().trackEvent(PageViewEvent(
                "miaowa",
                "miaowa_app_mine"
            ))
        } else {
            HiUBT.getInstance()
                .trackEvent(PageViewOutEvent("miaowa", "miaowa_app_mine"))
        }
    }

}
