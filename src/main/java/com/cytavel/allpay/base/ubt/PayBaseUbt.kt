/*
 * Sends two kinds of payment analytics events through HiUBT: a generic function event and a
 * result-polling timing event. Each call builds a BasePointUbtEvent, attaches business fields and
 * tracks it right away. No state is kept between calls.
 */
package com.cytavel.allpay.base.ubt

import android.text.TextUtils

import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object PayBaseUbt {
    /**
     * @param techStack 技术栈
     * @param businessType 支付时的业务类型
     * @param businessScene 支付时的场景
     * @param funcName 功能关键词
     * @param extra 扩展字段
     */
    @JvmStatic
    fun trackPayFunc(
        techStack: String,
        businessType: String?,
        businessScene: String?,
        funcName: String,
        extra: Map<String, Any?>?
    ) {
        // Exceptions raised while building or sending the event are caught and printed, so they do
        // not reach the caller.
        try {
            val pointUbtEvent = BasePointUbtEvent("triggerExpose_hybirdPayFunc", "platform")
            pointUbtEvent.putBusinessInfo("techStack", techStack)
            // A null or empty business type or scene is left out, not sent blank.
            if (!TextUtils.isEmpty(businessType)) {
                pointUbtEvent.putBusinessInfo("businessType", businessType)
            }
            if (!TextUtils.isEmpty(businessScene)) {
                pointUbtEvent.putBusinessInfo("business_operate_code", businessScene)
            }
            pointUbtEvent.putBusinessInfo("funcName", funcName)
            // The extra map is serialized into one JSON string field. A null map adds nothing.
            extra?.run {
                pointUbtEvent.putBusinessInfo("extra", JsonUtils.toJson(this))
            }
            HiUBT.getInstance().trackEvent(pointUbtEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike trackPayFunc, this method does not catch exceptions from building or tracking the
     * event.
     */
    fun trackResultInquireTime(
        action: String,
        channelCode: String,
        composeChannelCode: String?,
        requestCount: Int,
        callResult: String,
        requestTime: String
    ) {
        val data = BasePointUbtEvent("PaymentResultinquire", "platform")
        data.putBusinessInfo("callduration", requestTime)
        data.putBusinessInfo("callresult", callResult)
        data.putBusinessInfo("Pollingtimes", requestCount)
        data.putBusinessInfo("channel_code", channelCode)
        data.putBusinessInfo("action", action)

        // The compose fields are added only for a non-empty compose channel. In that case
        // isComposePay is set to 1; otherwise the field is absent.
        if (composeChannelCode != null && composeChannelCode.isNotEmpty()) {
            data.putBusinessInfo("composeBalanceChannel", composeChannelCode)
            data.putBusinessInfo("isComposePay", 1)
        }

        HiUBT.getInstance().trackEvent(data)
    }
}
