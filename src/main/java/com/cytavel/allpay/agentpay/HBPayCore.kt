/*
 * Facade entry points that each turn caller input into an AggregateData, give it to a new
 * HBAllPayManagerKt bound to the calling Activity, attach a listener that relays the outcome, and
 * then call startPay. The three signing-style entries reject every signChannel except "alipay"
 * with code 5000 and build nothing. payWithoutUI skips that check and also supplies a PayTypeBean
 * that describes the channel. Location codes are read from InitDataHolder.config at call time.
 * Each call creates its own manager, so calls share no state through this object.
 */
package com.cytavel.allpay.agentpay

import android.app.Activity
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModel
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModelV2
import com.cytavel.allpay.paycomponent.model.entity.PayWithoutUIModel

/**
 * 聚合支付收银台能力集成方提供的门面入口
 * [payWithSign] ：标准聚合支付收银台能力
 * [payWithSignV2] ：标准聚合支付收银台能力
 * [payStandard] ：标准聚合支付收银台能力
 * [payWithoutUI] :指定渠道UI不展示
 */
object HBPayCore {

    /**
     * @param context    当前Activity
     * @param payWithSignModel   唤起所需要的数据
     * @param listener    支付结果回调
     * 签约类标准聚合支付
     * */
    @JvmStatic
    @Deprecated("使用 payWithSign 传入PayWithSignModelV2")
    fun payWithSign(context: Activity, payWithSignModel: PayWithSignModel, listener: AggregateResultListener) {
        // The comparison is exact and case-sensitive, so "Alipay" or a null channel fails at once,
        // and the caller's listener gets onFail without any manager being created.
        if (payWithSignModel.signChannel != "alipay") {
            listener.onFail(5000, "\u6682\u4e0d\u652f\u6301\u8be5\u7b7e\u7ea6\u6e20\u9053")
            return
        }
        val data = AggregateData().apply {
            businessType = payWithSignModel.businessType
            signChannel = payWithSignModel.signChannel
            creditModel = payWithSignModel.creditModel
            // payMoney must be a numeric string; for example "12.50" becomes 12.5.
            amount = payWithSignModel.payMoney.toDouble()
            channel = "102"
            ordersData = payWithSignModel.payList
            isPayAndGranted = true
            actionOrigin = payWithSignModel.actionOrigin
            // If config or locationInfo is missing, adCode and cityCode stay null here, whereas
            // payWithoutUI falls back to an empty string.
            adCode = InitDataHolder.config?.locationInfo?.adCode
            cityCode = InitDataHolder.config?.locationInfo?.cityCode
        }
        // aggregateData and resultListener must both be set before startPay, because the manager
        // is started right after them with no other setup.
        val aggregateCore = HBAllPayManagerKt(context)
        aggregateCore.aggregateData = data
        // The wrapper relays both callbacks unchanged, including the code and message.
        aggregateCore.resultListener = object : AggregateResultListener {
            override fun onFail(code: Int, result: String?) {
                listener.onFail(code, result)
            }

            override fun onSuccess() {
                listener.onSuccess()
            }

        }
        aggregateCore.startPay()
    }

    /**
     * @param context    当前Activity
     * @param payWithSignModel   唤起所需要的数据
     * @param listener    支付结果回调
     * 签约类标准聚合支付
     * */
    @JvmStatic
    fun payWithSignV2(context: Activity, payWithSignModel: PayWithSignModelV2, listener: AggregateResultListener) {
        if (payWithSignModel.signChannel != "alipay") {
            listener.onFail(5000, "\u6682\u4e0d\u652f\u6301\u8be5\u7b7e\u7ea6\u6e20\u9053")
            return
        }
        val data = AggregateData().apply {
            businessType = payWithSignModel.businessType
            signChannel = payWithSignModel.signChannel
            creditModel = payWithSignModel.creditModel
            // A null amount becomes 0.0 instead of failing, while a value of 8 becomes 8.0.
            amount = payWithSignModel.amount?.toDouble() ?: 0.0
            channel = "102"
            ordersData = payWithSignModel.orders
            isPayAndGranted = true
            actionOrigin = payWithSignModel.actionOrigin
            adCode = InitDataHolder.config?.locationInfo?.adCode
            cityCode = InitDataHolder.config?.locationInfo?.cityCode
            // periodRuleParams is carried over only by this V2 entry.
            periodRuleParams = payWithSignModel.periodRuleParams
        }
        val aggregateCore = HBAllPayManagerKt(context)
        aggregateCore.aggregateData = data
        aggregateCore.resultListener = object : AggregateResultListener {
            override fun onFail(code: Int, result: String?) {
                listener.onFail(code, result)
            }

            override fun onSuccess() {
                listener.onSuccess()
            }

        }
        aggregateCore.startPay()
    }

    /**
     * @param context    当前Activity
     * @param payWithoutUIModel    唤起所需要的数据
     * @param listener    支付结果回调
     * 不展示收银台UI，直接按指定渠道发起支付
     */
    @JvmStatic
    fun payWithoutUI(context: Activity, payWithoutUIModel: PayWithoutUIModel, listener: AggregateResultListener) {
        // There is no signChannel check here, so any channel in the model goes straight through to
        // the manager.
        val data = AggregateData().apply {
            businessType = payWithoutUIModel.businessType
            businessLineCode = payWithoutUIModel.businessLineCode
            // If parsing fails, the exception is swallowed and amount is left as AggregateData
            // already had it; the payment still starts.
            try {
                amount = payWithoutUIModel.amount.toDouble()
            } catch (e: Exception) {
            }
            ordersData = payWithoutUIModel.orders
            channel = payWithoutUIModel.channel
            actionOrigin = "WithoutUICashier"
            isPayAndGranted = payWithoutUIModel.payAndGranted
            fqNum = payWithoutUIModel.fqNum
            fqSellerPercent = payWithoutUIModel.fqSellerPercent
            payProjectGuid = payWithoutUIModel.payProjectGuid
            // frontPageId and payProjectGuid both take the same payProjectGuid value.
            frontPageId = payWithoutUIModel.payProjectGuid
            // A null creditModel defaults to "normal".
            creditModel = payWithoutUIModel.creditModel ?: "normal"
            signChannel = payWithoutUIModel.signChannel
            marketId = payWithoutUIModel.marketingActivityId
            hasBundleSaleInfo = "N"
            extension = payWithoutUIModel.extension
        }
        val payType = PayTypeBean().apply {
            path = payWithoutUIModel.path
            userName = payWithoutUIModel.userName
            channelCode = payWithoutUIModel.channel
            indirectAppId = payWithoutUIModel.indirectAppId
        }
        // These codes are set after the apply block and use an empty-string fallback, so they are
        // never null for this entry.
        data.adCode = InitDataHolder.config?.locationInfo?.adCode ?: ""
        data.cityCode = InitDataHolder.config?.locationInfo?.cityCode ?: ""
        val aggregateCore = HBAllPayManagerKt(context)
        // Only this entry sets payTypeBean, and it uses the same channel that was written into
        // data.channel.
        aggregateCore.payTypeBean = payType
        aggregateCore.aggregateData = data
        aggregateCore.resultListener = object : AggregateResultListener {
            override fun onFail(code: Int, result: String?) {
                listener.onFail(code, result)
            }

            override fun onSuccess() {
                listener.onSuccess()
            }

        }
        aggregateCore.startPay()

    }

    /**
     * 普通应单聚合支付(sdk内置收银台UI)
     * * 过时
     */
    @JvmStatic
    @Deprecated("过时")
    fun payStandard(
        context: Activity,
        businessType: String,
        signChannel: String,
        creditModel: String,
        payMoney: String,
        payList: MutableList<OrderInfoBean>,
        listener: AggregateResultListener
    ) {
        if (signChannel != "alipay") {
            listener.onFail(5000, "\u6682\u4e0d\u652f\u6301\u8be5\u7b7e\u7ea6\u6e20\u9053")
            return
        }
        val data = AggregateData().apply {
            this.businessType = businessType
            this.signChannel = signChannel
            this.creditModel = creditModel
            // actionOrigin is fixed here and not taken from the caller.
            this.actionOrigin = "StandardCashier"
            amount = payMoney.toDouble()
            channel = "102"
            ordersData = payList
            isPayAndGranted = true
            adCode = InitDataHolder.config?.locationInfo?.adCode
            cityCode = InitDataHolder.config?.locationInfo?.cityCode
        }
        val aggregateCore = HBAllPayManagerKt(context)
        aggregateCore.aggregateData = data
        aggregateCore.resultListener = object : AggregateResultListener {
            override fun onFail(code: Int, result: String?) {
                // Code -1999 is not passed to the caller; a non-blank message is shown as a toast
                // through the configured toastMsgListener instead. When the message is blank or no
                // config is present, the caller's listener hears nothing for that failure.
                if (code != -1999) {
                    listener.onFail(code, result)
                } else {
                    if (!result.isNullOrBlank()) InitDataHolder.config?.toastMsgListener?.showToast(result)
                }
            }

            override fun onSuccess() {
                listener.onSuccess()
            }

        }
        aggregateCore.startPay()
    }
}
