/*
 * Turns page views, clicks, exposures and point events into event objects and hands them to the
 * HiUBT tracker. Most public methods check their ids first, log a debug message when a required
 * value is absent, and pass caller-supplied extra fields through putAllBusinessInfo. The market
 * variants fill in MARKET as the category themselves. reportException goes to the APM custom log
 * instead of the tracker.
 */
package com.cytavel.advertbundle.utils

import com.cytavel.advertbundle.ubt.UbtModel
import com.cytavel.advertbundle.ubt.UbtPage
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import kotlin.jvm.JvmStatic

object AdUbtUtils {
    const val PLATFORM = "platform"
    const val PLATFORM_BUS = "platformbus"
    const val MARKET = "market"
    const val BUSINESS_CATEGORY = "营销"

    /**
     * 页面停留
     */
    @JvmStatic
    fun pageView(
        categoryId: String?,
        pageId: String?,
        businessInfo: HashMap<String, String>? = null
    ) {
        // Here null and empty ids are both rejected. checkNonNull, used by the market methods,
        // rejects only null.
        if (categoryId.isNullOrEmpty() || pageId.isNullOrEmpty()) {
            HiLogger.debug("基础埋点信息不能位空！")
            return
        }

        sendEvent(PageViewEvent(categoryId, pageId).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }

    /**
     * 按钮点击 带按钮ID。
     */
    @JvmStatic
    fun clickButton(
        categoryId: String?,
        pageId: String?,
        modelId: String?,
        businessInfo: HashMap<String, String>? = null
    ) {
        // There is no id check here, so null ids reach ClickButtonEvent unchanged; the same is
        // true of exposeEvent.
        sendEvent(ClickButtonEvent(categoryId, pageId, modelId).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }

    /**
     * 按钮点击 带按钮ID。
     */
    @JvmStatic
    fun clickModel(
        page: UbtPage?,
        model: UbtModel?,
        businessInfo: HashMap<String, String>? = null
    ) {
        if (page == null || model == null) {
            HiLogger.debug("基础埋点信息不能位空！")
            return
        }

        // The category and page come from the UbtPage, and the button id comes from the UbtModel.
        sendEvent(ClickButtonEvent(page.categoryId, page.pageId, model.modelId).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }

    /**
     * 曝光
     */
    @JvmStatic
    fun exposeModel(
        page: UbtPage?,
        model: UbtModel?,
        businessInfo: HashMap<String, String>? = null
    ) {
        if (page == null || model == null) {
            HiLogger.debug("基础埋点信息不能位空！")
            return
        }

        // modelId fills both the model and sub-model positions. Use exposeEvent when they must
        // differ.
        sendEvent(ExposeEvent(page.categoryId, page.pageId, model.modelId, model.modelId, 1).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }

    /**
     * 曝光
     */
    @JvmStatic
    fun exposeEvent(
        categoryId: String?,
        pageId: String?,
        modelId: String?,
        subModelId: String?,
        businessInfo: HashMap<String, String>? = null
    ) {
        sendEvent(ExposeEvent(categoryId, pageId, modelId, subModelId, 1).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }

    /**
     * 无页面点位
     */
    @JvmStatic
    fun trackPoint(pointId: String, businessInfo: HashMap<String, String>? = null) {
        // This call goes straight to the tracker rather than through sendEvent, and it always uses
        // MARKET as the point's category.
        HiUBT.getInstance().trackEvent(BasePointUbtEvent(pointId, MARKET).apply {
            businessInfo?.run {
                putAllBusinessInfo(businessInfo)
            }
        })
    }


    fun exposeMarket(
        pageId: String?, modelId: String?,
        pointInfo: HashMap<String, String>? = null
    ) {
        if (checkNonNull(pageId, modelId)) {
            // The category is fixed to MARKET, and modelId is reused as the sub-model id, the same
            // way exposeModel does it.
            val exposeEvent = ExposeEvent(MARKET, pageId, modelId, modelId, 1)
            pointInfo?.run {
                exposeEvent.putAllBusinessInfo(pointInfo)
            }
            sendEvent(exposeEvent)
        }
    }

    fun clickMarket(
        pageId: String?, modelId: String?,
        pointInfo: HashMap<String, String>? = null
    ) {
        if (checkNonNull(pageId, modelId)) {
            val clickEvent = ClickButtonEvent(MARKET, pageId, modelId)
            pointInfo?.run {
                clickEvent.putAllBusinessInfo(pointInfo)
            }
            sendEvent(clickEvent)
        }
    }


    private fun sendEvent(event: BaseUbtEvent) {
        HiUBT.getInstance().trackEvent(event)
    }

    private fun checkNonNull(pageId: String?, modelId: String?): Boolean {
        // Returns false at the first null, after logging. An empty string still passes.
        pageId ?: let {
            HiLogger.debug("基础埋点信息不能位空！")
            return false
        }
        modelId ?: let {
            HiLogger.debug("基础埋点信息不能位空！")
            return false
        }
        return true
    }

    private fun saveLog(log: String?, tags: HashMap<String, String>? = null) {
        HuskyAPM.saveCustomLog(log, tags)
    }

    fun reportException(tags: HashMap<String, String>? = null) {
        // Null or empty tags are dropped silently, so no log entry is written without tags.
        if (tags == null || tags.isEmpty()) {
            return
        }
        saveLog("mobileAdsException", tags)
    }
}
