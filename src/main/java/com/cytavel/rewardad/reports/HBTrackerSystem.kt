/*
 * Wraps the HiUBT tracking singleton with one helper per event kind: expose, click, custom and
 * base point events. Each helper builds its event, attaches the caller's business map and then
 * passes the event to HiUBT.getInstance().trackEvent. The map must therefore be filled before the
 * call.
 */
package com.cytavel.rewardad.reports

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.ExposeEvent

object HBTrackerSystem {

    /**
     * 曝光事件
     * @param busInfo 业务参数
     */
    fun trackExpose(
        cId: String,
        pId: String,
        moduleId: String,
        contentId: String,
        busInfo: HashMap<String, String>
    ) {
        // The first also attaches busInfo and the second tracks the event, so the event is
        // complete when it is sent.
        ExposeEvent(cId, pId, moduleId, contentId, 1).also { it.putAllBusinessInfo(busInfo) }
            .also {
                HiUBT.getInstance().trackEvent(it)
            }
    }

    /**
     * 点击事件
     *
     * @param busInfo 业务参数
     */
    fun trackClick(
        cId: String, pId: String,
        buttonName: String,
        busInfo: HashMap<String, String>
    ) {
        ClickButtonEvent(cId, pId, buttonName).also { it.putAllBusinessInfo(busInfo) }
            .also {
                HiUBT.getInstance().trackEvent(it)
            }
    }

    /**
     * 自定义事件
     *
     * @param busInfo 业务参数
     */
    fun trackCustomEvent(
        eId: String, cId: String, pId: String, busInfo: HashMap<String, String>
    ) {
        CustomUbtEvent(eId, cId).also { it.putAllBusinessInfo(busInfo) }
            .also {
                // pageId goes in through a safe call: if detailProperties is null, the page id is
                // dropped but the event is still tracked.
                it.detailProperties?.put("pageId", pId)
                HiUBT.getInstance().trackEvent(it)
            }
    }

    /**
     * 基础事件
     *
     * @param busInfo 业务参数
     */
    fun trackPointEvent(
        pointId: String, categoryId: String, busInfo: HashMap<String, String>
    ) {
        // HBSessionManager.reportAll calls this with the merged map of all session steps.
        BasePointUbtEvent(pointId, categoryId).also { it.putAllBusinessInfo(busInfo) }
            .also {
                HiUBT.getInstance().trackEvent(it)
            }
    }
}
