/*
 * Reports impressions, clicks and negative feedback for ad creatives. The impression and click
 * entry points cast the untyped data to HBAdCreativeBean and use its isExposure and isClick flags
 * so that each bean reports each event once. They then pass it to reportEvent, which builds a
 * CreativeCallBackInfos from the bean and its tracker and hands it to HBHelloReportManager.report.
 * The feedback entry points work differently: they track a ClickButtonEvent through HiUBT, and
 * reportFeedbackClick also sends a request through ServiceFactory.apiService. The object holds no
 * state of its own, because the flags that prevent repeat reports live on each bean.
 */
package com.cytavel.ads.plugincore.hello

import android.content.Context
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.base.http.request.info.CreativeCallBackInfos
import com.cytavel.ads.dataservice.datafetcher.api.ServiceFactory
import com.cytavel.ads.dataservice.datafetcher.request.ReportFeedbackRequest
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.logd
import com.cytavel.ads.feedback.FeedbackClickInterface
import com.cytavel.ads.reporter.ExtendParams
import com.cytavel.ads.reporter.IReporter
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.networking.http.core.await
import kotlinx.coroutines.launch

object HBHelloReport : FeedbackClickInterface, IReporter {

    /**
     * These event names become the event type of each CreativeCallBackInfos built in reportEvent.
     */
    const val CLICK_EVENT = "CLICK"
    const val SHOWED_EVENT = "SHOWED"

    override fun reportImpression(context: Context, isRealTime: Boolean, data: Any?) {
        if (data == null) return
        try {
            // If data is not an HBAdCreativeBean, the cast throws, and the catch below only logs
            // the error.
            val creativeBean = data as HBAdCreativeBean
            if (!creativeBean.isExposure) {
                // The flag is set only after reportEvent returns. If reportEvent throws, the flag
                // stays false and a later call can try again.
                reportEvent(SHOWED_EVENT, isRealTime, creativeBean, null)
                creativeBean.isExposure = true
            }
        } catch (e: Exception) {
            logd(e.message ?: "曝光上报失败")
        }
    }

    override fun reportClicked(context: Context, link: String?, data: Any?) {
        // The link is opened before the null and cast checks, so it opens even when no report can
        // be made. Clicks are always sent in real time.
        HBMobileAds.openUrl(context, link)
        if (data == null) return
        try {
            val creativeBean = data as HBAdCreativeBean
            if (!creativeBean.isClick) {
                reportEvent(CLICK_EVENT, true, creativeBean)
                creativeBean.isClick = true
            }
        } catch (e: Exception) {
            logd(e.message ?: "点击上报失败")
        }
    }

    override fun reportClickedWithBusInfo(context: Context, data: Any?, extend: ExtendParams) {
        if (data == null) return
        try {
            val creativeBean = data as HBAdCreativeBean
            // This method shares the isClick flag with reportClicked, so a click reported by
            // either method stops the other from reporting it. Unlike reportClicked, it opens no
            // link.
            if (!creativeBean.isClick) {
                reportEvent(CLICK_EVENT, true, creativeBean, extend)
                creativeBean.isClick = true
            }
        } catch (e: Exception) {
            logd(e.message ?: "点击上报失败")
        }
    }

    private fun reportEvent(event: String, isRealTime: Boolean, creativeBean: HBAdCreativeBean, extend: ExtendParams? = null) {
        // This value comes from the tracker, but a non-null adUnitId below replaces it.
        var impId: String? = creativeBean.tracker?.impId
        val creativeCallBackInfos = CreativeCallBackInfos(event)
        creativeCallBackInfos.creativeId = creativeBean.id
        creativeCallBackInfos.traceId = creativeBean.tracker?.adSourcesTraceId
        creativeCallBackInfos.serverTimeStamp = creativeBean.tracker?.adSourcesTimestamp
        creativeCallBackInfos.eventTime = creativeBean.tracker?.adSourcesEventTime
        creativeCallBackInfos.pageId = creativeBean.tracker?.pageId
        creativeCallBackInfos.elemId = creativeBean.templateGuid
        creativeCallBackInfos.taskName = creativeBean.tracker?.task_name
        creativeCallBackInfos.taskId = creativeBean.tracker?.task_id
        creativeCallBackInfos.childTaskName = creativeBean.tracker?.child_task_name
        creativeCallBackInfos.childTaskId = creativeBean.tracker?.child_task_id
        creativeCallBackInfos.ai_sentence = creativeBean.tracker?.ai_sentence
        creativeCallBackInfos.material_id = creativeBean.tracker?.material_id
        creativeCallBackInfos.params = creativeBean.tracker?.params
        if (extend != null) {
            // 按字段名把业务信息写入同名字段
            extend.busInfo?.forEach {
                try {
                    // Each busInfo key must match a field declared in CreativeCallBackInfos. If a
                    // key is unknown or the value has the wrong type, the entry is silently
                    // dropped. Because these values are written before the bean-level overrides
                    // below, a non-null bean timestamp or traceId replaces any busInfo value for
                    // those fields.
                    val field = CreativeCallBackInfos::class.java.getDeclaredField(it.key)
                    field.isAccessible = true
                    field[creativeCallBackInfos] = it.value
                } catch (th: Throwable) {
                    // ignored
                }
            }
        }
        // Values set directly on the bean take priority over tracker values. For example, if the
        // tracker impId is "a" and adUnitId is "b", the report uses "b".
        if (creativeBean.adUnitId != null) {
            impId = creativeBean.adUnitId
        }
        if (creativeBean.timestamp != null) {
            creativeCallBackInfos.serverTimeStamp = creativeBean.timestamp
        }
        if (creativeBean.traceId != null) {
            creativeCallBackInfos.traceId = creativeBean.traceId
        }
        // The report is sent in real time if the caller asks for it or if the bean requires an
        // immediate upload.
        HBHelloReportManager.report(impId, creativeCallBackInfos, isRealTime || creativeBean.isUploadImmediately)
    }

    override fun reportBtnClick(creativeBean: HBAdCreativeBean) {
        //广告Hello打点接口对接
        val pageId = creativeBean.tracker?.pageId ?: "component_default_page"
        val event = ClickButtonEvent("market", pageId, "Negative_Feedback")
        processClickEvent(event, creativeBean)
        HiUBT.getInstance().trackEvent(event)
    }

    override fun reportFeedbackClick(type: Int, creativeBean: HBAdCreativeBean) {
        //上报负反馈
        CoroutineSupport().launch {
            ServiceFactory.apiService.reportFeedback(ReportFeedbackRequest().also {
                it.feedbackType = type
                it.moduleId = creativeBean.tracker?.moduleId
                it.elemId = creativeBean.tracker?.elem_id
                it.createId = creativeBean.tracker?.create_id
                it.taskName = creativeBean.tracker?.task_name
                it.taskId = creativeBean.tracker?.task_id
                it.childTaskId = creativeBean.tracker?.child_task_id
                it.rollNum = creativeBean.tracker?.roll_num ?: 0
                it.childTaskName = creativeBean.tracker?.child_task_name
                it.materialId = creativeBean.tracker?.material_id
                it.aiSentence = creativeBean.tracker?.ai_sentence
                // If the parsed map or a key is null, both business ids are sent as empty strings.
                val paramsMap = JsonUtils.fromJsonToMap(creativeBean.tracker?.params)
                it.businessId = paramsMap?.get("plan_business_id")?.toString() ?: ""
                it.moduleBusinessId = paramsMap?.get("module_business_id")?.toString() ?: ""
            }).await()
        }
        //广告Hello打点接口对接
        val pageId = creativeBean.tracker?.pageId ?: "component_default_page"
        val event = ClickButtonEvent("market", pageId, "Negative_Feedback_content")
        // The feedback type is added on top of the fields shared with reportBtnClick.
        event.putBusinessInfo("feedback_content", type)
        processClickEvent(event, creativeBean)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun processClickEvent(event: ClickButtonEvent, creativeBean: HBAdCreativeBean) {
        // Both button events use this method. A null roll_num becomes 0, and business_id is read
        // from params the same way as in the feedback request.
        event.putBusinessInfo("roll_num", creativeBean.tracker?.roll_num ?: 0)
        event.putBusinessInfo("module_id", creativeBean.tracker?.moduleId)
        event.putBusinessInfo("elem_id", creativeBean.tracker?.elem_id)
        event.putBusinessInfo("create_id", creativeBean.tracker?.create_id)
        event.putBusinessInfo("task_name", creativeBean.tracker?.task_name)
        event.putBusinessInfo("task_id", creativeBean.tracker?.task_id)
        event.putBusinessInfo("child_task_name", creativeBean.tracker?.child_task_name)
        event.putBusinessInfo("child_task_id", creativeBean.tracker?.child_task_id)
        event.putBusinessInfo("ai_sentence", creativeBean.tracker?.ai_sentence)
        event.putBusinessInfo("material_id", creativeBean.tracker?.material_id)
        event.putBusinessInfo("business_id", JsonUtils.fromJsonToMap(creativeBean.tracker?.params)?.get("plan_business_id")?.toString() ?: "")
    }

}
