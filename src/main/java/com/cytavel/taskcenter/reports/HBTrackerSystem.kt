/*
 * Builds expose, click and custom events from the HiUBT library, attaches the given business map
 * to each and hands it to the shared HiUBT instance for tracking.
 */
package com.cytavel.taskcenter.reports

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.ExposeEvent

object HBTrackerSystem {

    fun exposeEvent(
        cId: String,
        pId: String,
        moduleId: String,
        contentId: String,
        busInfo: HashMap<String, String>
    ) {
        val event =
            ExposeEvent(cId, pId, moduleId, contentId, 1)
        event.putAllBusinessInfo(busInfo)
        HiUBT.getInstance().trackEvent(event)
    }

    fun clickButton(
        cId: String,
        pId: String,
        buttonName: String,
        busInfo: HashMap<String, String>
    ) {
        val event = ClickButtonEvent(cId, pId, buttonName)
        event.putAllBusinessInfo(busInfo)
        HiUBT.getInstance().trackEvent(event)
    }

    fun customEvent(eId: String, cId: String, pId: String, busInfo: HashMap<String, String>) {
        val event = CustomUbtEvent(eId, cId)
        event.putAllBusinessInfo(busInfo)
        // pageId is added only when the event has a detail properties map; otherwise pId is not
        // sent.
        event.detailProperties?.apply {
            put("pageId", pId)
        }
        HiUBT.getInstance().trackEvent(event)
    }

}
