/*
 * Sends analytics events through the shared HiUBT instance, all under the "risk" category. These
 * are page views and page exits for the face collection page or any given page, plus button
 * clicks. The result, retain and action events are clicks on the collection page, and the first
 * two each carry one business field.
 */
package com.cytavel.facebundle.custom.event

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

/**
 * 事件统计
 */
object CFaceEventU {

    // 采集页埋点
    fun reportCollectionPageView() {
        HiUBT.getInstance().trackEvent(PageViewEvent("risk", "risk_self_face_collection_page"))
    }

    fun reportPageView(pageId: String) {
        HiUBT.getInstance().trackEvent(PageViewEvent("risk", pageId))
    }

    fun reportClick(pageId: String, buttonName: String) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("risk", pageId, buttonName))
    }

    fun reportFaceResult(success: Boolean) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("risk", "risk_self_face_collection_page", "risk_faceresult").apply {
            // Success is sent as "1" and failure as "2".
            putBusinessInfo("Returnstheresult", if (success) "1" else "2")
        })
    }

    fun reportCollectionPageViewOut() {
        HiUBT.getInstance().trackEvent(PageViewOutEvent("risk", "risk_self_face_collection_page"))
    }

    fun reportPageViewOut(pageId: String) {
        HiUBT.getInstance().trackEvent(PageViewOutEvent("risk", pageId))
    }

    fun reportFaceRetain(retain: Boolean) {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("risk", "risk_self_face_collection_page", "risk_face_retain").apply {
            // This mapping is the reverse of reportFaceResult: retain sends "2", otherwise "1".
            putBusinessInfo("face_Keepchoice", if (retain) "2" else "1")
        })
    }

    fun reportFaceAction() {
        HiUBT.getInstance().trackEvent(ClickButtonEvent("risk", "risk_self_face_collection_page", "risk_face_action"))
    }
}
