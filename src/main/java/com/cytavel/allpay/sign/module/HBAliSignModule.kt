/*
 * Alipay deduct-contract signing. doSign parses the raw request into signContract and opens the
 * SDK's OpenAuthTask with signParams under the sign_params key and the configured scheme. The SDK
 * callback maps the outcome to onSuccess or onFail plus a tracking event, while onResume
 * separately starts the base class's delayed server query for the same contract. Tracking codes
 * are 1 for success, 3 for user cancel and 0 otherwise.
 */
package com.cytavel.allpay.sign.module

import android.app.Activity
import android.os.Bundle

import com.alipay.sdk.app.OpenAuthTask
import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.HBSignErrorType
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.allpay.sign.ubt.HBSignTrack
import com.cytavel.allpay.utils.AllPayLogger
import com.cytavel.allpay.utils.JsonUtils

import org.json.JSONObject

class HBAliSignModule(activity: Activity) : BaseSignModule(activity) {
    /**
     * Set by doSign and read by onResume and reportResult; while it is null, onResume reports
     * UNKNOWN_ERROR and reportResult sends no event.
     */
    var signContract: SignContractBean? = null
    override fun doSign(originRequest: String) {
        // The parsed bean is used only for the later query and tracking; the authorization itself
        // uses signParams, which must be set before startSign.
        signContract = JsonUtils.fromJson(originRequest, SignContractBean::class.java)
        startAliAuth(signParams)
    }

    private fun startAliAuth(signParams: String) {
        val param: MutableMap<String?, String?> = LinkedHashMap()
        param["sign_params"] = signParams
        val scheme = getScheme()
        // The SDK callback is forwarded to handleAliResult with its result code, failure text and
        // bundle.
        OpenAuthTask(activity).execute(scheme, OpenAuthTask.BizType.Deduct, param,
                { resultCode, failText, bundle -> handleAliResult(resultCode, failText, bundle) }, false)
    }

    /**
     * Runs on every resume, so a resume after signing starts a server query for the parsed
     * contract; if nothing has been parsed yet, the listener gets UNKNOWN_ERROR instead.
     */
    override fun onResume() {
        super.onResume()
        signContract?.let {
            querySignResult(it)
        } ?: resultListener?.onFail(HBSignErrorType.UNKNOWN_ERROR.getErrorCode(), HBSignErrorType.UNKNOWN_ERROR.getErrorMsg())
    }

    /**
     * Falls back to an empty string when no config or scheme pay config is loaded.
     */
    private fun getScheme(): String {
        val app = InitDataHolder.instance
        val payConfig = app.config?.schemePayConfig
        return payConfig?.scheme ?: ""
    }

    private fun handleAliResult(resultCode: Int, failText: String?, bundle: Bundle?) {
        AllPayLogger.log("HBAliSignModule  failText=$failText")
        // These defaults serve every failure branch except user cancel; the SDK's failText
        // replaces the generic message when present.
        var code = HBSignErrorType.UNKNOWN_ERROR.getErrorCode()
        var msg = failText ?: HBSignErrorType.UNKNOWN_ERROR.getErrorMsg()
        // Any result code other than 9000 fails with UNKNOWN_ERROR's code and the SDK text.
        if (resultCode != 9000) {
            resultListener?.onFail(code, msg)
            reportResult(code, msg)
        } else {
            bundle?.let {
                ///协议详细信息
                val signResponse = bundle.getString("alipay_user_agreement_page_sign_response")
                if (!signResponse.isNullOrEmpty()) {
                    try {
                        val resultObj = JSONObject(signResponse)
                        val ZMResultCode = resultObj.optString("code")
                        // Codes are compared case-insensitively: 10000 succeeds, 60001 becomes
                        // USER_CANCEL, and anything else fails with the defaults, including a
                        // missing code, which optString returns as an empty string.
                        when {
                            "10000".equals(ZMResultCode, true) -> {
                                resultListener?.onSuccess()
                                reportResult(null, null)
                            }
                            "60001".equals(ZMResultCode, true) -> {
                                code = HBSignErrorType.USER_CANCEL.getErrorCode()
                                msg = HBSignErrorType.USER_CANCEL.getErrorMsg()//取消授权
                                resultListener?.onFail(code, msg)
                                reportResult(code, msg)
                            }
                            else -> {
                                resultListener?.onFail(code, msg)
                                reportResult(code, msg)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    resultListener?.onFail(code, msg)
                }
            } ?: run {
                resultListener?.onFail(code, msg)
                reportResult(code, msg)
            }
        }
    }

    /**
     * Maps a null code to tracking result 1, USER_CANCEL's code to 3 and any other code to 0; for
     * example, reportResult(null, null) sends resultCode 1 with no failMsg.
     */
    private fun reportResult(code: Int?, msg: String?) {
        var result = 0
        code?.let {
            var userCancel = HBSignErrorType.USER_CANCEL.getErrorCode()
            var cancelResult = 3
            result = when (it) {
                userCancel -> cancelResult
                else -> 0
            }
        } ?: run {
            result = 1
        }
        signContract?.let {
            val signTrackBean = HBSignTrack.SignResultTrackBean()
            signTrackBean.resultCode = result
            msg?.let { failMsg ->
                signTrackBean.failMsg = failMsg
            }
            HBSignTrack.pfpResult(it, signTrackBean)
        }

    }

}
