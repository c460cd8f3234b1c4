/*
 * Handles a URI carrying type and signStr query parameters. It checks both and dispatches to
 * either Alipay-channel contract signing or balance signing through SignContractManager. Each
 * failed check shows a toast and finishes. The result listeners toast success or the failure
 * message and finish, unless the activity is already finishing or destroyed. The activity sets no
 * layout of its own.
 */
package com.cytavel.allpay.sign.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.hello.pet.R
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.SignContractManager
import com.cytavel.allpay.sign.model.HBPFPSignChannel
import com.cytavel.allpay.sign.model.HBSignType
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.allpay.utils.JsonUtils
import com.cytavel.ui.widget.HMUIToast

/**
 * 跳转签约协议到 APP
 * 参数：type、signStr
 */
class PlatformSignUrlActivity : AppCompatActivity() {

    companion object {
        const val TAG = "platform_pay"
        const val PATH_SIGN = "/platform_pay/sign"
        const val PARAM_TYPE = "type"
        const val PARAM_SIGN_STR = "signStr"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a data URI it finishes silently.
        val uri = this.intent?.data ?: run {
            finish()
            return
        }

        val type = uri.getQueryParameter(PARAM_TYPE)
        if (TextUtils.isEmpty(type)) {
            HMUIToast.toast(
                this,
                getString(R.string.sign_url_model_sign_type_empty)
            )
            finish()
            return
        }

        val signStr = uri.getQueryParameter(PARAM_SIGN_STR)
        if (TextUtils.isEmpty(signStr)) {
            HMUIToast.toast(
                this,
                getString(R.string.sign_url_model_sign_str_empty)
            )
            finish()
            return
        }

        Log.i(TAG, "signType=$type signStr=$signStr")

        // TextUtils.isEmpty is true for null, so both values are non-null here.
        dispatchSign(type!!, signStr!!)
    }

    private fun dispatchSign(signType: String, signStr: String) {
        // Matched against the HBSignType type strings. Any other value shows a toast and finishes.
        when (signType) {
            HBSignType.SIGN_CHANNEL_ALI.type -> {
                startAliSign(signStr)
            }
            HBSignType.BALANCE.type -> {
                signByBalance(signStr)
            }
            else -> {
                HMUIToast.toast(
                    this,
                    getString(R.string.sign_url_model_sign_type_not_support)
                )

                finish()
            }
        }
    }

    private fun signByBalance(signStr: String) {
        // signStr is percent-decoded and then parsed as a JSON map. For example,
        // "%7B%22actionOrigin%22%3A%22x%22%7D" becomes {"actionOrigin":"x"}, giving "x". A missing
        // or non-string value gives "", and a parse result of null finishes silently.
        val decodeSignStr = Uri.decode(signStr)

        val signParamsMap = JsonUtils.fromJson(decodeSignStr, Map::class.java)
        if (null == signParamsMap) {
            finish()
            return
        }
        val actionOrigin = signParamsMap["actionOrigin"] as? String ?: ""

        val signManager = SignContractManager(this)

        // Each callback first checks isActivityFinished, so a late result does not toast or finish
        // a second time.
        signManager.setResultListener(object : OnSignResultListener {
            override fun onSuccess() {
                if (isActivityFinished()) return
                HMUIToast.toast(
                    this@PlatformSignUrlActivity,
                    getString(R.string.sign_url_model_success)
                )
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                if (isActivityFinished()) return
                HMUIToast.toast(
                    this@PlatformSignUrlActivity,
                    msg
                )
                finish()
            }

        })

        signManager.queryBalanceSign(actionOrigin)
    }

    private fun startAliSign(signStr: String) {
        val decodeSignStr = Uri.decode(signStr)
        val signContractBean = JsonUtils.fromJson(decodeSignStr, SignContractBean::class.java)
        if (null == signContractBean) {
            finish()
            return
        }

        // Overrides whatever the JSON held: the loading view is forced on and the channel is
        // forced to Ali.
        signContractBean.needLoadingView = true
        signContractBean.signChannel = HBPFPSignChannel.ALI.type
        val signManager = SignContractManager(this)
        // The contract and listener are set before startSign runs.
        signManager.setSignContract(signContractBean)
        signManager.setResultListener(object : OnSignResultListener {
            override fun onSuccess() {
                if (isActivityFinished()) return
                HMUIToast.toast(this@PlatformSignUrlActivity, getString(R.string.sign_url_model_success))
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                if (isActivityFinished()) return
                HMUIToast.toast(
                    this@PlatformSignUrlActivity,
                    msg
                )
                finish()
            }

        })
        signManager.startSign()
    }

    open fun onSignComplete() {

    }

    /**
     * True once finish() was called or the activity was destroyed.
     */
    private fun isActivityFinished() = isFinishing || isDestroyed
}
