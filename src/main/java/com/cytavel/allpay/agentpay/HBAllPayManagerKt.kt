/*
 * Starts a payment for the activity held in context. startPay builds a confirm request from
 * aggregateData and then takes one of two routes. On the mini-program route, the request is sent
 * straight to a module as a JSON string. On the other route, the channel config is fetched on an
 * IO thread and, back on the main thread, a module is loaded for the channel the server returns.
 * loadPayModule asks HBAllPayModuleFactoryKt for a module, hands it the shared fields and
 * listeners, then starts it. aggregateData must be set before startPay; the other fields are
 * optional, and outcomes reach resultListener as onSuccess or onFail.
 */
package com.cytavel.allpay.agentpay

import android.app.Activity
import android.os.Bundle

import com.cytavel.allpay.agentpay.contanst.PayErrorTypes
import com.cytavel.allpay.agentpay.helper.PayCoreConfirmPayHelper
import com.cytavel.allpay.agentpay.listener.IAllPayListener
import com.cytavel.allpay.agentpay.listener.IChannelResultListener
import com.cytavel.allpay.agentpay.net.PayCoreNetService
import com.cytavel.allpay.agentpay.ubt.HBAllPayManagerTrack
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.base.net.PayBaseNetClient
import com.cytavel.allpay.paycomponent.listener.AgentArearCallBackListener
import com.cytavel.allpay.paycomponent.listener.AggregateResultListener
import com.cytavel.allpay.paycomponent.model.api.CCbPayConfigRequest
import com.cytavel.allpay.paycomponent.model.entity.AggregateData
import com.cytavel.allpay.paycomponent.model.entity.ComponentData
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeEnum
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.networking.http.core.callback.ApiObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class HBAllPayManagerKt(var context: Activity) {
    
    /**
     * Receives the final success or failure; when null, outcomes are dropped without notice.
     */
    var resultListener: AggregateResultListener? = null

    /**
     * Gets the server's ComponentData before the pay module is loaded, on the network route only.
     */
    var arearListener: AgentArearCallBackListener? = null

    /**
     * Required input: startPay returns at once when this is null.
     */
    var aggregateData: AggregateData? = null

    /**
     * Decides whether the mini-program route is taken, is passed to the module as payType, and its
     * extension map is merged into the mini-program request.
     */
    var payTypeBean: PayTypeBean? = null

    /**
     * Depending on the caller, savedInstanceState holds "preOrderInfo" either as a JSON string
     * (mini-program route) or as the ComponentData object (network route).
     */
    private fun loadPayModule(currentActivity: Activity, currentPayType: String?, savedInstanceState: Bundle, listener: AggregateResultListener?) {
        val module = HBAllPayModuleFactoryKt.createPayModule(currentActivity, currentPayType)
        if (module == null) {
            // An unknown or null channel code gives a null module from the factory, and this is
            // reported as UNKNOWN_ERROR.
            listener?.onFail(PayErrorTypes.UNKNOWN_ERROR.errorCode, PayErrorTypes.UNKNOWN_ERROR.errorMsg)
            return
        }
        module.savedState = savedInstanceState
        module.payType = payTypeBean
        // Back press exits the module only when a composeInfo is present.
        module.isExitOnBack = aggregateData?.composeInfo != null
        module.currentPayMethod = aggregateData?.composeInfo?.channelCode
        module.aggregateData = aggregateData
        // Adapts module callbacks to the aggregate listener; actionOrigin is not passed on.
        module.payListener = object : IAllPayListener {
            override fun onPaySuccess(actionOrigin: String) {
                listener?.onSuccess()
            }

            override fun onPayFailed(errorCode: Int, errorMsg: String) {
                listener?.onFail(errorCode, errorMsg)
            }
        }

        module.channelResultListener = object : IChannelResultListener {
            // Channel results are only tracked and never forwarded to resultListener.
            override fun onChannelResult(resultCode: String) {
                HBAllPayManagerTrack.traceChannelResult(resultCode,aggregateData)
            }

        }
        // Called last so that the module sees every field set above.
        module.start2()
    }

   /**
    * Request entries are put first and payTypeBean entries second, so payTypeBean wins on
    * duplicate keys; for example {a:1} merged with {a:2,b:3} gives {a:2,b:3}.
    */
   private fun launchMiniProgramPay(confirmRequest: CCbPayConfigRequest) {
        val finalExtension = mutableMapOf<String, Any>()
        confirmRequest.extension?.let {
            if (it.isNotEmpty()) finalExtension.putAll(it)
        }
        payTypeBean?.extension?.let {
            if (it.isNotEmpty()) finalExtension.putAll(it)
        }
        confirmRequest.extension = HashMap(finalExtension)
        //序列化前清空这些参数
        confirmRequest.actionOrigin = ""
        confirmRequest.currentSdkOS = ""
        confirmRequest.action = ""
        confirmRequest.token = ""
        confirmRequest.ticket = ""
        confirmRequest.version = ""
        // This JSON string is what the mini-program module receives under "preOrderInfo".
        val preOrderParam = JsonUtils.toJson(confirmRequest)

        val bundle = Bundle()
        bundle.putString("preOrderInfo", preOrderParam)
        // A non-empty userName picks WeChat; every other indirect case, including a set
        // indirectAppId, falls to the Alipay mini program.
        val indirectType = if (!payTypeBean?.userName.isNullOrEmpty()) {
            PayTypeEnum.WECHAT_MINI_PROGRAM
        } else {
            PayTypeEnum.ALI_MINI_PROGRAM
        }
        loadPayModule(context, indirectType.channelCode, bundle, resultListener)
    }
    
    /**
     * Example: userName empty, indirectAppId set and channel equal to ALI_NO_PWD_PAY gives false,
     * so startPay takes the network route.
     */
    private fun isIndirectPay(): Boolean {
        val needMiniProgram = !payTypeBean?.userName.isNullOrEmpty()
        val needAlipayMiniProgram = !payTypeBean?.indirectAppId.isNullOrEmpty() && !isAliNoPwdChannel()
        return needMiniProgram || needAlipayMiniProgram
    }

    private fun isAliNoPwdChannel(): Boolean {
        return aggregateData?.channel == PayTypeEnum.ALI_NO_PWD_PAY.channelCode
    }

    fun startPay() {
        val aggData = aggregateData ?: return
        val activity = context

        // 1. 构建请求参数
        val confirmRequest = PayCoreConfirmPayHelper.buildConfigRequest(activity, aggData)

        // 2. 直接发起请求或识别间接支付方式
        if (isIndirectPay()) {
            launchMiniProgramPay(confirmRequest)
            return
        }

        // 3. 直接发起支付核心获取渠道信息
        // 显示loading框
        val loading = PayLoading(activity)
        // Shown before the request and dismissed in each of the three callbacks below.
        loading.showLoading(false)

        PayBaseNetClient.createService(PayCoreNetService::class.java)
            .getPayConfig(confirmRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<ComponentData>() {

                override fun onApiSuccess(data: ComponentData?) {
                    super.onApiSuccess(data)
                    loading.dismissLoading()
                    // A null body dismisses the loading but sends no callback to resultListener.
                    data ?: return
                    arearListener?.onLoadArear(data)

                    // 直接调整到支付核心页面
                    val bundle = Bundle()
                    bundle.putSerializable("preOrderInfo", data as Serializable)
                    // The module is chosen by the channel in the server response, not by
                    // aggregateData.channel.
                    loadPayModule(context, data.channel, bundle, resultListener)
                }

                override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                    super.onApiFailed(errorCode, errorMsg)
                    loading.dismissLoading()
                    HBAllPayManagerTrack.traceConfirmPayFail(errorCode.toString(),errorMsg,aggregateData)
                    // The error code is always CONFIRM_PAY_SERVER_ERROR; the server's message is
                    // used when non-empty, otherwise the default message.
                    resultListener?.onFail(PayErrorTypes.CONFIRM_PAY_SERVER_ERROR.errorCode,
                        errorMsg.takeIf {
                        !it.isNullOrEmpty()
                    } ?: PayErrorTypes.CONFIRM_PAY_SERVER_ERROR.errorMsg)

                }

                // An invalid token is reported as NOT_LOGIN; here tracking runs after the
                // callback, whereas onApiFailed tracks before it.
                override fun notLoginOrTokenInvalid() {
                    super.notLoginOrTokenInvalid()
                    loading.dismissLoading()
                    resultListener?.onFail(PayErrorTypes.NOT_LOGIN.errorCode, PayErrorTypes.NOT_LOGIN.errorMsg)
                    HBAllPayManagerTrack.traceConfirmPayFail(PayErrorTypes.NOT_LOGIN.errorCode.toString(),PayErrorTypes.NOT_LOGIN.errorMsg,aggregateData)
                }
            })
    }
}
