/*
 * Entry facade for the payment SDK: init stores the config in InitDataHolder, and later calls read
 * it for balance lookups and default location codes. The cashier methods turn caller data into a
 * StandardCashierRequest and show StandardCashierDialogHelper's dialog on the main thread.
 * Sign-based and headless payments go to HBPayCore. Freeze, pay-after-use, sign, unsign and
 * action-based signing each build a new SignContractManager, set its input and listener, then call
 * its action method. init must run first, or queryBalance fails and the location defaults are
 * null.
 */
package com.cytavel.allpay

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.cytavel.allpay.agentpay.HBPayCore
import com.cytavel.allpay.freeze.FreezeModel
import com.cytavel.allpay.init.AllPayConfig
import com.cytavel.allpay.init.IBalanceListener
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.paycomponent.StandardCashierDialogHelper
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.listener.IAccountListener
import com.cytavel.allpay.paycomponent.listener.PayResultDetailCallback
import com.cytavel.allpay.paycomponent.model.api.StandardCashierRequest
import com.cytavel.allpay.paycomponent.model.entity.AllPayCoreModel
import com.cytavel.allpay.paycomponent.model.entity.OrderInfoBean
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModel
import com.cytavel.allpay.paycomponent.model.entity.PayWithSignModelV2
import com.cytavel.allpay.paycomponent.model.entity.PayWithoutUIModel
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.SignContractManager
import com.cytavel.allpay.sign.model.entity.CreateOrderOfZhiMaPayAfterUseBean
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.allpay.sign.model.entity.UnSignContractBean
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.allpay.utils.PayDebugTool

object HelloAllPay {

    @JvmStatic
    fun init(context: Context, helloAllPayConfig: AllPayConfig) {
        // Only the config is kept; the context argument is not stored or used here.
        InitDataHolder.config = helloAllPayConfig
    }

    @JvmStatic
    fun queryBalance(iAccountListener: IAccountListener) {
        // A missing config or balance provider reports -1006 at once; the safe call below then
        // does nothing, so the listener gets one callback.
        if (InitDataHolder.config?.balanceInfo == null) {
            iAccountListener.onFailed(-1006, "")
        }
        InitDataHolder.config?.balanceInfo?.queryBalance(object : IBalanceListener {
            override fun onBalanceSuccess(balance: String) {
                iAccountListener.onSuccess(balance)
            }

            override fun onBalanceError(errCode: Int, msg: String) {
                iAccountListener.onFailed(errCode, msg)
            }
        })
    }

    /**
     * Runs inline when already on the main looper's thread, so no extra frame is queued; otherwise
     * posts through the activity. The dialog code below relies on this to be called from any
     * thread.
     */
    private fun runOnMainThread(activity: Activity, function: () -> Unit) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            function.invoke()
        } else {
            activity.runOnUiThread { function.invoke() }
        }
    }

    @JvmStatic
    fun createAllPay(context: Activity, allPayCoreModel: AllPayCoreModel, listener: AggregateResultListener) {
        runOnMainThread(context) {
            // A null channel setting becomes an empty string, not the text "null", so the request
            // always gets a String.
            val accountSettings: String = if (allPayCoreModel.defaultChannelSetting != null) {
                JsonUtils.toJson(allPayCoreModel.defaultChannelSetting)
            } else {
                ""
            }
            // A debug override: any value other than -1 replaces recommendAgreement on the
            // caller's model itself, so the change outlives this call. For example, a result of 2
            // makes the request use 2 whatever the caller set.
            val recommend:Int = PayDebugTool.getPayRecommend(context)
            if (recommend != -1) {
                allPayCoreModel.recommendAgreement = recommend
            }
            StandardCashierRequest().apply {
                businessType = allPayCoreModel.businessType
                businessScene = allPayCoreModel.businessScene
                payMoney = allPayCoreModel.payMoney
                // toMutableList gives the request its own list, so later edits to that list do not
                // change the caller's model.
                payList = allPayCoreModel.orderInfoBean.toMutableList()
                needSpecialPay = allPayCoreModel.needSpecialPay
                adCode = allPayCoreModel.adCode
                cityCode = allPayCoreModel.cityCode
                paramsExt = allPayCoreModel.extras
                defaultChannelSetting = accountSettings
                title = allPayCoreModel.title
                subTitle = allPayCoreModel.subTitle
                frontPageId = allPayCoreModel.frontPageId
                // An unset recommendation is sent as 0.
                recommendAgreement = allPayCoreModel.recommendAgreement ?: 0
            }.let {
                StandardCashierDialogHelper(context, it).withResultListener(listener).showPayDialog()
            }
        }
    }

    @JvmStatic
    fun createAllPayWithCallback(context: Activity, allPayCoreModel: AllPayCoreModel, callback: PayResultDetailCallback) {
        // The callback is passed on as the AggregateResultListener it extends, so both entry
        // points follow the same path.
        createAllPay(context, allPayCoreModel, callback)
    }

    @Deprecated("使用 payWithSign 传入PayWithSignModelV2")
    @JvmStatic
    fun payWithSign(context: Activity, payWithSignModel: PayWithSignModel, listener: AggregateResultListener) =
        HBPayCore.payWithSign(context, payWithSignModel, listener)


    @JvmStatic
    fun payWithSignV2(context: Activity, payWithSignModel: PayWithSignModelV2, listener: AggregateResultListener) =
        HBPayCore.payWithSignV2(context, payWithSignModel, listener)

    @JvmStatic
    fun payWithoutUI(context: Activity, payWithoutUIModel: PayWithoutUIModel, listener: AggregateResultListener) =
        HBPayCore.payWithoutUI(context, payWithoutUIModel, listener)


    /**
     * 免密预授权冻结
     * @param context Activity
     * @param freezeModel FreezeModel
     * @param listener OnSignResultListener
     */
    @JvmStatic
    fun signFreezeModel(context: Activity, freezeModel: FreezeModel, listener: OnSignResultListener) =
        with(SignContractManager(context)) {
            // The listener is set before the freeze starts, so the manager already holds it when
            // it runs.
            setResultListener(listener)
            preAuthFreeze(freezeModel)
        }

    /**
     * 签约稍后付
     * @param context Activity
     * @param createOrderOfZmPau CreateOrderOfZhiMaPayAfterUseBean
     * @param onSignResultListener OnSignResultListener
     */
    @JvmStatic
    fun signZhiMaPayAfterUse(context: Activity, createOrderOfZmPau: CreateOrderOfZhiMaPayAfterUseBean, onSignResultListener: OnSignResultListener) {
        with(SignContractManager(context)) {
            // The order and listener must be set before payAfterUse, which works from that state.
            setPayAfterUseOrder(createOrderOfZmPau)
            setResultListener(onSignResultListener)
            payAfterUse()
        }
    }




    /**
     * 解约
     * @param context Activity
     * @param unSignContractBean UnSignContractBean
     * @param onSignResultListener OnSignResultListener
     */
    @JvmStatic
    fun unsignContract(context: Activity, unSignContractBean: UnSignContractBean, onSignResultListener: OnSignResultListener) {
        with(SignContractManager(context)) {
            // Contract data and listener are set first; unsign then acts on them.
            setUnSignContract(unSignContractBean)
            setResultListener(onSignResultListener)
            unsign()
        }
    }

    /**
     * 签约
     * @param context Activity
     * @param signContractBean SignContractBean
     * @param onSignResultListener OnSignResultListener
     */
    @JvmStatic
    fun signContract(context: Activity, signContractBean: SignContractBean, onSignResultListener: OnSignResultListener) {
        with(SignContractManager(context)) {
            // A new manager per call means signing state is never shared between calls.
            setSignContract(signContractBean)
            setResultListener(onSignResultListener)
            startSign()
        }
    }

    /**
     * 操作成功之后的跳转签约  所需的签约链接
     * @param context Activity
     * @param actionOrigin String
     * @param onSignResultListener OnSignResultListener
     */
    @JvmStatic
    fun signContractByAction(context: Activity, actionOrigin: String, onSignResultListener: OnSignResultListener) {
        with(SignContractManager(context)) {
            setResultListener(onSignResultListener)
            // Only the listener and action origin are given; the manager looks up the sign link
            // itself.
            queryBalanceSign(actionOrigin)
        }
    }


    @Deprecated("即将不再支持本方法，请使用createAllPay方法")
    @JvmStatic
    fun payWithOrder(
        context: Activity,
        businessType: String,
        businessScene: String,
        payMoney: String,
        orderInfoBean: OrderInfoBean,
        needSpecialPay: Boolean? = false,
        adCode: String? = InitDataHolder.config?.locationInfo?.adCode,
        cityCode: String? = InitDataHolder.config?.locationInfo?.cityCode,
        listener: AggregateResultListener
    ) {
        // A single order is wrapped in a one-item list so it goes down the same path as
        // payWithList.
        val payList = mutableListOf(orderInfoBean)
        supportDeprecatedMethodShowNewPayDialog(
            context,
            businessType,
            businessScene,
            payMoney,
            payList,
            needSpecialPay = needSpecialPay,
            adCode = adCode,
            cityCode = cityCode,
            listener = listener
        )
    }

    /**
     * Skips the cashier dialog path and passes the sign channel and credit model straight to
     * HBPayCore.payStandard.
     */
    @Deprecated("")
    @JvmStatic
    fun payWithSignChannel(
        context: Activity,
        businessType: String,
        signChannel: String,
        creditModel: String,
        payMoney: String,
        payList: MutableList<OrderInfoBean>,
        listener: AggregateResultListener
    ) {
        // No business scene or location codes are sent on this route.
        HBPayCore.payStandard(context, businessType, signChannel, creditModel, payMoney, payList, listener)
    }

    /**
     * The adCode and cityCode defaults are read from the stored config on each call, so they are
     * null if init has not run or no location was set.
     */
    @Deprecated("即将不再支持本方法，请使用createAllPay方法")
    @JvmStatic
    fun payWithList(
        context: Activity,
        businessType: String,
        businessScene: String,
        payMoney: String,
        payList: MutableList<OrderInfoBean>,
        needSpecialPay: Boolean? = false,
        adCode: String? = InitDataHolder.config?.locationInfo?.adCode,
        cityCode: String? = InitDataHolder.config?.locationInfo?.cityCode,
        listener: AggregateResultListener
    ) {
        supportDeprecatedMethodShowNewPayDialog(
            context,
            businessType,
            businessScene,
            payMoney,
            payList,
            needSpecialPay = needSpecialPay,
            adCode = adCode,
            cityCode = cityCode,
            listener = listener
        )
    }

    @Deprecated("即将不再支持本方法，请使用createAllPay方法")
    @JvmStatic
    fun payWithListDefault(
        context: Activity,
        businessType: String,
        businessScene: String,
        payMoney: String,
        payList: MutableList<OrderInfoBean>,
        adCode: String? = InitDataHolder.config?.locationInfo?.adCode,
        cityCode: String? = InitDataHolder.config?.locationInfo?.cityCode,
        listener: AggregateResultListener
    ) {
        // Same as payWithList with needSpecialPay fixed to false.
        payWithList(
            context,
            businessType,
            businessScene,
            payMoney,
            payList,
            needSpecialPay = false,
            adCode = adCode,
            cityCode = cityCode,
            listener = listener
        )
    }

    /**
     * Shared body of the older entry points. Unlike createAllPay, it sets no title, channel
     * setting, extras or recommendation.
     */
    private fun supportDeprecatedMethodShowNewPayDialog(
        context: Activity,
        businessType: String,
        businessScene: String,
        payMoney: String,
        payList: MutableList<OrderInfoBean>,
        needSpecialPay: Boolean?,
        adCode: String?,
        cityCode: String?,
        listener: AggregateResultListener
    ) {
        // Also goes through runOnMainThread, because the dialog must be shown on the UI thread.
        runOnMainThread(context) {
            StandardCashierRequest()
                .apply {
                    this.businessType = businessType
                    this.businessScene = businessScene
                    this.payMoney = payMoney
                    // The caller's list is stored by reference, not copied, so later changes to it
                    // show up in the request.
                    this.payList = payList
                    this.needSpecialPay = needSpecialPay
                    this.adCode = adCode
                    this.cityCode = cityCode
                    // The credit model is fixed to "normal" for every legacy call.
                    this.creditModel = "normal"
                }
                .let {
                    StandardCashierDialogHelper(context, it)
                        .withResultListener(listener)
                        .showPayDialog()
                }
        }
    }

}
