/*
 * Reports payment failures to the HiUBT analytics tracker: each method builds one event, copies
 * order and channel details from an AggregateData when there is one, and sends it. The object
 * keeps no state, so the two methods can be called in any order. Both wrap all their work in
 * try/catch and discard any exception, so a failure to build or send an event never reaches the
 * payment flow that called them.
 */
package com.cytavel.allpay.agentpay.ubt

import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.PageViewEvent

object HBAllPayManagerTrack {

    @JvmStatic
    fun traceChannelResult(code: String?, aggregateData: AggregateData?) {
        try {
            val basePointUbtEvent = BasePointUbtEvent("apmError_PaySdk", "platform")
            if (aggregateData != null) {
                basePointUbtEvent.putBusinessInfo("business_line_code", aggregateData.businessType)
                basePointUbtEvent.putBusinessInfo("fund_channels", aggregateData.channel)
            // Only the first order's id and guid are reported; a null or empty order list leaves
            // both keys out.
            if (aggregateData.getOrdersData() != null && !aggregateData.getOrdersData().isEmpty()) {
                    basePointUbtEvent.putBusinessInfo(
                        "business_trade_no",
                        aggregateData.getOrdersData()[0].orderId
                    )
                    basePointUbtEvent.putBusinessInfo(
                        "order_voucher_no",
                        aggregateData.getOrdersData()[0].guid
                    )
                }
                // A present composeInfo marks the payment as combined by setting isComposePay to 1
                // and adds its balance channel code.
                if (aggregateData.composeInfo != null) {
                    basePointUbtEvent.putBusinessInfo("isComposePay", 1)
                    basePointUbtEvent.putBusinessInfo(
                        "composeBalanceChannel",
                        aggregateData.composeInfo?.channelCode
                    )
                }
            }
            // A null code becomes an empty string, so statusCode is always present.
            basePointUbtEvent.putBusinessInfo("statusCode", code ?: "")
            HiUBT.getInstance().trackEvent(basePointUbtEvent)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun traceConfirmPayFail(code: String?, msg: String?, aggregateData: AggregateData?) {
        // Sends a page-view error event tagged with a fixed API name; unlike traceChannelResult,
        // the business line, amount and channel are reported only when at least one order exists.
        try {
            val event = PageViewEvent("platform", "PaymentError")
            event.putBusinessInfo("ApiName", "com.alphapay.paymentOrder.pay")
            event.putBusinessInfo("ErrorCode", code ?: "")
            event.putBusinessInfo("ErrorMsg", msg ?: "")

            if (aggregateData?.ordersData != null && aggregateData.ordersData.isNotEmpty()) {
                event.putBusinessInfo("business_trade_no", aggregateData.ordersData[0].orderId)
                event.putBusinessInfo("order_voucher_no", aggregateData.ordersData[0].guid)
                event.putBusinessInfo("business_line_code", aggregateData.businessType)
                // The amount is sent as text, so it is a string value in the event.
                event.putBusinessInfo("order_amount", aggregateData.amount.toString())
                event.putBusinessInfo("fund_channels", aggregateData.channel)
            }
            HiUBT.getInstance().trackEvent(event)
        } catch (ignored: Exception) {
        }
    }
}
