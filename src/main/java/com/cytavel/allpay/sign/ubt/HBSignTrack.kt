/*
 * Sends payment-signing analytics events for three flows: Zhima freeze, Zhima pay-after-use and
 * periodic agreement signing. Each method builds a BasePointUbtEvent with a fixed event name and
 * the "platform" category, and fills it with business fields in apply. It then hands the event to
 * HiUBT.instance.trackEvent. Each flow has a call method and a result method that send the same
 * order fields, and the result method adds data from a SignResultTrackBean. The object keeps no
 * state between calls.
 */
package com.cytavel.allpay.sign.ubt

import com.cytavel.allpay.freeze.FreezeModel
import com.cytavel.allpay.sign.model.entity.CreateOrderOfZhiMaPayAfterUseBean
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object HBSignTrack {

    @JvmStatic
    fun authFreezeCall(freezeModel: FreezeModel) {
        BasePointUbtEvent(
            "triggerExpose_zhima_audit",
            "platform"
        ).apply {
            putBusinessInfo("order_voucher_no", freezeModel.freezeOrderVoucherNo)
            putBusinessInfo("freezeAmount", freezeModel.freezeAmount)
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    @JvmStatic
    fun authFreezeResult(freezeModel: FreezeModel, resultTrackBean: SignResultTrackBean) {
        BasePointUbtEvent(
            "platform_zhima_audit",
            "platform"
        ).apply {
            putBusinessInfo("order_voucher_no", freezeModel.freezeOrderVoucherNo)
            putBusinessInfo("freezeAmount", freezeModel.freezeAmount)
            // isSignSuccess gets the raw result code (0 to 3), while openStatus reduces it to 1
            // only for SUCCESS, so TIMEOUT (2) and CANCEL (3) both report 0.
            putBusinessInfo("isSignSuccess", resultTrackBean.resultCode)
            putBusinessInfo(
                "openStatus",
                if (resultTrackBean.resultCode == SignResultTrackBean.SUCCESS) 1 else 0
            )
            // When failMsg is null the key is left out of the event rather than sent with a null
            // value.
            resultTrackBean.failMsg?.let {
                putBusinessInfo("failMsg", it)
            }
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    @JvmStatic
    fun payAfterUseCall(model: CreateOrderOfZhiMaPayAfterUseBean) {
        BasePointUbtEvent(
            "triggerExpose_zhima_payafteruse",
            "platform"
        ).apply {
            putBusinessInfo("order_voucher_no", model.orderVoucherNo)
            // The pay-after-use order amount goes under the same "freezeAmount" key that the
            // freeze events use.
            putBusinessInfo("freezeAmount", model.orderAmount)
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    @JvmStatic
    fun payAfterUseResult(
        model: CreateOrderOfZhiMaPayAfterUseBean,
        resultTrackBean: SignResultTrackBean
    ) {
        BasePointUbtEvent(
            "openResult_zhima_payafteruse",
            "platform"
        ).apply {
            putBusinessInfo("order_voucher_no", model.orderVoucherNo)
            putBusinessInfo("freezeAmount", model.orderAmount)
            putBusinessInfo("isSignSuccess", resultTrackBean.resultCode)
            putBusinessInfo(
                "openStatus",
                if (resultTrackBean.resultCode == SignResultTrackBean.SUCCESS) 1 else 0
            )
            resultTrackBean.failMsg?.let {
                putBusinessInfo("failMsg", it)
            }
            // Unlike authFreezeResult, this result event also carries the polling duration and
            // count, each added only when set.
            resultTrackBean.queryDuration?.let {
                putBusinessInfo("queryDuration", it)
            }
            resultTrackBean.queryTimes?.let {
                putBusinessInfo("queryTimes", it)
            }
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }


//    businessType：触发签约业务
//    sceneType：签约场景
//    actionOrigin：激发签约入口
//    paySignOrderNo：签约订单号
//    signChannel：签约渠道

    /**
     * 周期付费点击签约
     */
    @JvmStatic
    fun pfpCall(signContractBean: SignContractBean) {
        BasePointUbtEvent(
            "triggerExpose_agreementSign",
            "platform"
        ).apply {
            putBusinessInfo("businessType", signContractBean.businessType)
            putBusinessInfo("sceneType", signContractBean.sceneType)
            putBusinessInfo("actionOrigin", signContractBean.actionOrigin)
            putBusinessInfo("signChannel", signContractBean.signChannel)
            putBusinessInfo("order_voucher_no", signContractBean.paySignOrderNo)
            // takeIf turns an empty value into null, so periodRuleParams is added only when it is
            // neither null nor empty.
            signContractBean.periodRuleParams.takeIf { it.isNullOrEmpty().not() }?.let {
                putBusinessInfo("periodRuleParams", it)
            }
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    @JvmStatic
    fun pfpResult(signContractBean: SignContractBean, resultTrackBean: SignResultTrackBean) {
        // Sends the same agreement fields as pfpCall except periodRuleParams, followed by the
        // result fields.
        BasePointUbtEvent(
            "openResult_agreementSign",
            "platform"
        ).apply {
            putBusinessInfo("businessType", signContractBean.businessType)
            putBusinessInfo("sceneType", signContractBean.sceneType)
            putBusinessInfo("actionOrigin", signContractBean.actionOrigin)
            putBusinessInfo("signChannel", signContractBean.signChannel)
            putBusinessInfo("order_voucher_no", signContractBean.paySignOrderNo)
            putBusinessInfo("isSignSuccess", resultTrackBean.resultCode)
            putBusinessInfo(
                "openStatus",
                if (resultTrackBean.resultCode == SignResultTrackBean.SUCCESS) 1 else 0
            )
            resultTrackBean.failMsg?.let {
                putBusinessInfo("failMsg", it)
            }
            resultTrackBean.queryDuration?.let {
                putBusinessInfo("queryDuration", it)
            }
            resultTrackBean.queryTimes?.let {
                putBusinessInfo("queryTimes", it)
            }
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    /**
     * 查询接口监控
     */
    fun trackResultInquireTime(
        action: String,// 支付接口名
        channelCode: String,// 渠道
        requestCount: Int, //请求次数
        callResult: String,// 返回值
        requestTime: String, // 请求耗时
    ) {
        // This method has no @JvmStatic, so Java code reaches it through HBSignTrack.INSTANCE. The
        // duration arrives as a String and the request count is sent under "Pollingtimes".
        BasePointUbtEvent("PaymentResultinquire", "platform").apply {
            putBusinessInfo("callduration", requestTime)
            putBusinessInfo("callresult", callResult)
            putBusinessInfo("Pollingtimes", requestCount)
            putBusinessInfo("channel_code", channelCode)
            putBusinessInfo("action", action)
        }.let {
            HiUBT.instance.trackEvent(it)
        }
    }

    /**
     * Mutable holder that callers fill before passing it to a result method. An untouched bean
     * reports FAILED, so both isSignSuccess and openStatus are 0.
     */
    class SignResultTrackBean {
        /**
         * Naming the companion ResultCode lets code reach the constants as
         * SignResultTrackBean.SUCCESS or as SignResultTrackBean.ResultCode.SUCCESS.
         */
        companion object ResultCode {
            const val FAILED = 0
            const val SUCCESS = 1
            const val TIMEOUT = 2
            const val CANCEL = 3
        }

        var resultCode = FAILED

        //签约过程中的失败描述
        var failMsg: String? = null

        //查询总耗时
        var queryDuration: Float? = null

        //查询总次数
        var queryTimes: Int? = null
    }
}
