/*
 * Turns a cashier request into a payment run. buildConfirmPayRequest copies fields from a
 * StandardCashierRequest and the chosen channel into a StartConfirmPayRequest, adding
 * combined-payment info when the compose channel's switch is on. startConfirmPay maps that request
 * onto AggregateData and hands it to HBAllPayManagerKt. The caller's callbacks are wrapped in the
 * manager's result and area listeners, so the success, failure and confirm-pay data all arrive
 * after startPay is called.
 */
package com.cytavel.allpay.paycomponent.helper

import android.app.Activity
import com.cytavel.allpay.agentpay.HBAllPayManagerKt
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.PayChannelDataTransfer
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.listener.AgentArearCallBackListener
import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.api.StartConfirmPayRequest
import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.allpay.paycomponent.model.entity.ComponentData
import com.cytavel.allpay.paycomponent.model.entity.ComposeInfo
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean

object ConfirmPayHelper {

    @JvmStatic
    fun startConfirmPay(
        context: Activity,
        request: StartConfirmPayRequest,
        onSuccess: () -> Unit,
        onFailed: (Int, String?) -> Unit,
        onConfirmPaySuccess: (ComponentData) -> Unit,
    ) {
        val aggregateData = AggregateData()
        // A payMoney that fails to parse, for example "abc", leaves amount at its AggregateData
        // default instead of stopping the payment.
        try {
            aggregateData.amount = request.payMoney.toDouble()
        } catch (e: Exception) {
            //数字转换异常，不处理
        }
        // A null project guid is sent as an empty string.
        aggregateData.payProjectGuid = request.payProjectGuid ?: ""
        aggregateData.frontPageId = request.frontPageId
        aggregateData.channel = request.channelCode
        aggregateData.ordersData = request.payList
        aggregateData.isPayAndGranted = request.isPayAndGranted

        // The installment count and seller percentage come from the selected entry in the
        // channel's fqInfos; if no entry is selected, both stay null.
        val huaBeiInfo = PayChannelDataTransfer.findSelectedHuaBeiInfo(request.channelData.fqInfos)
        aggregateData.fqNum = huaBeiInfo?.fqNum
        aggregateData.fqSellerPercent = huaBeiInfo?.fqSellerPercent

        aggregateData.marketId = request.marketingActivityId
        aggregateData.marketingType = request.marketingType

        // Blank location codes on the request fall back to the location in InitDataHolder's
        // config, and to an empty string when that config or location is null.
        aggregateData.adCode = if (request.adCode.isNullOrBlank()) {
            InitDataHolder.config?.locationInfo?.adCode ?: ""
        } else {
            request.adCode
        }
        aggregateData.cityCode = if (request.cityCode.isNullOrBlank()) {
            InitDataHolder.config?.locationInfo?.cityCode ?: ""
        } else {
            request.cityCode
        }

        aggregateData.signChannel = request.signChannel
        aggregateData.creditModel = request.creditModel

        aggregateData.businessType = request.businessType
        // The action origin is fixed here for every payment this helper starts, whatever the
        // request carries.
        aggregateData.actionOrigin = "StandardCashier"
        aggregateData.extension = request.paramsExt
        aggregateData.alipayOperationInfo = request.alipayOperationInfo

        aggregateData.composeInfo = request.composeInfo
        aggregateData.channelComposeInfo = request.channelComposeInfo

        // The data and listeners are all assigned inside apply, before startPay, so the manager
        // has them when payment begins.
        val agentPay = HBAllPayManagerKt(context).apply {
            this.aggregateData = aggregateData
            this.payTypeBean = request.channelData
            this.resultListener = object : AggregateResultListener {
                override fun onSuccess() {
                    onSuccess.invoke()
                }

                override fun onFail(code: Int, result: String?) {
                    onFailed.invoke(code, result)
                }
            }
            // Data delivered through this listener reaches onConfirmPaySuccess separately from the
            // final onSuccess or onFailed result.
            this.arearListener = AgentArearCallBackListener {
                onConfirmPaySuccess.invoke(it)
            }
        }
        agentPay.startPay()
    }

    @JvmStatic
    fun buildConfirmPayRequest(
        channelCode: String,
        payAndGranted: Boolean,
        marketingActivityId: String?,
        marketingType: String?,
        channelData: PayTypeBean,
        composeChannel: PayTypeBean?,
        payProjectGuid: String? = null,
        request: StandardCashierRequest
    ): StartConfirmPayRequest {
        // channelData goes into the constructor and is also read below for the operation info and
        // the compose amount.
        val finalRequest = StartConfirmPayRequest(channelData)

        finalRequest.channelCode = channelCode
        finalRequest.isPayAndGranted = payAndGranted
        // StandardCashierRequest
        finalRequest.businessType = request.businessType
        finalRequest.businessScene = request.businessScene
        finalRequest.payMoney = request.payMoney
        finalRequest.payList = request.payList
        finalRequest.adCode = request.adCode
        finalRequest.cityCode = request.cityCode
        finalRequest.creditModel = request.creditModel

        finalRequest.signChannel = request.signChannel
        finalRequest.paramsExt = request.paramsExt
        // When the channel's operation info is blank, the new request keeps whatever value its
        // constructor set.
        if (!channelData.alipayOperationInfo.isNullOrBlank()) {
            finalRequest.alipayOperationInfo = channelData.alipayOperationInfo
        }

        finalRequest.marketingActivityId = marketingActivityId
        finalRequest.marketingType = marketingType
        finalRequest.payProjectGuid = payProjectGuid
        finalRequest.frontPageId = request.frontPageId

        // 组合支付信息
        if (composeChannel != null && composeChannel.composePaySwitch == true) {
            // The local part uses the channelCode argument with channelData's composePayAmount,
            // while the platform part uses composeChannel's own code and composeRealAmount.
            finalRequest.channelComposeInfo = ComposeInfo().apply {
                // 本地渠道
                this.channelCode = channelCode
                this.amount = channelData.composePayAmount
            }
            finalRequest.composeInfo = ComposeInfo().apply {
                // 组合平台渠道
                this.channelCode = composeChannel.channelCode
                this.amount = composeChannel.composeRealAmount
            }
        }

        return finalRequest
    }

}
