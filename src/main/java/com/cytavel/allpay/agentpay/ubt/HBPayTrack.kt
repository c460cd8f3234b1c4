/*
 * Builds and sends the two agreement-sign tracking events of a pay-and-sign flow: one when signing
 * is triggered and one with its outcome. Both methods fill the same base fields: business type,
 * action origin, the fixed sign channel alipay_pay, the first order's voucher number and any
 * period rule params. The result event also carries ResultTrackBean's code and failure message.
 * Neither method catches exceptions.
 */
package com.cytavel.allpay.agentpay.ubt

import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object HBPayTrack {

    @JvmStatic
    fun payAndSignCall(aggregateData: AggregateData) {
        val ubtEvent = BasePointUbtEvent("triggerExpose_agreementSign", "platform")
        ubtEvent.putBusinessInfo("businessType", aggregateData.businessType)
        ubtEvent.putBusinessInfo("actionOrigin", aggregateData.actionOrigin)
        ubtEvent.putBusinessInfo("signChannel", "alipay_pay")
        val ordersData = aggregateData.ordersData
        if (ordersData != null && ordersData.isNotEmpty()) {
            // The voucher number falls back to orderId when guid is null or empty; if both are
            // null or empty, order_voucher_no is left out.
            var guid = aggregateData.ordersData[0].guid
            if (guid == null || guid.isEmpty()) {
                guid = aggregateData.ordersData[0].orderId
            }
            if (guid != null && guid.isNotEmpty()) {
                ubtEvent.putBusinessInfo("order_voucher_no", guid)
            }
        }
        val periodRuleParams = aggregateData.periodRuleParams
        // Period rule params are added only when not null and not empty.
        if (periodRuleParams != null && periodRuleParams.isNotEmpty()) {
            ubtEvent.putBusinessInfo("periodRuleParams", aggregateData.periodRuleParams)
        }
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    @JvmStatic
    fun payAndSignResult(aggregateData: AggregateData, resultTrackBean: ResultTrackBean) {
        // Also records the raw result code and a derived openStatus: SUCCESS (1) gives 1, and any
        // other code gives 0. For example, TIMEOUT (2) yields isSignSuccess 2 and openStatus 0.
        val ubtEvent = BasePointUbtEvent("openResult_agreementSign", "platform")
        ubtEvent.putBusinessInfo("businessType", aggregateData.businessType)
        ubtEvent.putBusinessInfo("actionOrigin", aggregateData.actionOrigin)
        ubtEvent.putBusinessInfo("signChannel", "alipay_pay")
        val ordersData = aggregateData.ordersData
        if (ordersData != null && ordersData.isNotEmpty()) {
            var guid = aggregateData.ordersData?.get(0)?.guid
            if (guid == null || guid.isEmpty()) {
                guid = aggregateData.ordersData?.get(0)?.orderId
            }
            if (guid != null && guid.isNotEmpty()) {
                ubtEvent.putBusinessInfo("order_voucher_no", guid)
            }
        }
        val periodRuleParams = aggregateData.periodRuleParams
        if (periodRuleParams != null && periodRuleParams.isNotEmpty()) {
            ubtEvent.putBusinessInfo("periodRuleParams", aggregateData.periodRuleParams)
        }
        ubtEvent.putBusinessInfo("isSignSuccess", resultTrackBean.resultCode)
        ubtEvent.putBusinessInfo("openStatus", if (resultTrackBean.resultCode == ResultTrackBean.SUCCESS) 1 else 0)
        val failMsg = resultTrackBean.failMsg
        // failMsg is sent only when it was set; there is no empty-string default.
        if (failMsg != null) {
            ubtEvent.putBusinessInfo("failMsg", failMsg)
        }
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    /**
     * Holds the outcome passed to payAndSignResult; resultCode starts at 0, which equals FAILED.
     */
    class ResultTrackBean {
        var resultCode: Int = 0
        var queryDuration: Float? = null
        var queryTimes: Int? = null
        var failMsg: String? = null

        /**
         * The possible resultCode values; payAndSignResult treats only SUCCESS as an opened
         * agreement.
         */
        companion object ResultCode {
            const val FAILED = 0
            const val SUCCESS = 1
            const val TIMEOUT = 2
            const val CANCEL = 3
        }
    }
}
