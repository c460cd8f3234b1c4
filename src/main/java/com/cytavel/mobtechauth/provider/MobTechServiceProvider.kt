/*
 * Wraps the MobTech SecPure SDK for one-tap login, turning its callbacks into AuthListener
 * results. init reads the platform type and the configured key pair, initialises the SDK and sets
 * a ready flag. Until that flag is set, getLoginToken and getPhoneInfo fail at once with code -1
 * and an empty message. On success the listener gets a string: either a JSON object of token,
 * opToken and operator, or the SDK's securityPhone value.
 */
package com.cytavel.mobtechauth.provider

import android.content.Context
import android.text.TextUtils

import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.sdkInitComplete.SdkinitCompleteImp
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.IServiceProvider
import com.mob.secverify.SecPure
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.PreVerifyResult
import com.mob.secverify.pure.entity.VerifyResult

import org.json.JSONObject

class MobTechServiceProvider(private val mContext: Context, platformConfig: PlatformConfig) : IServiceProvider<String> {

    /**
     * Only init sets this to true, and nothing resets it; a skipped init leaves both requests
     * rejected.
     */
    private var initBoolean = false
    /**
     * Taken from the config's appId and passed as the third argument of SecPure.init.
     */
    private val appSecret: String? = platformConfig.appId
    private val appKey: String? = platformConfig.appKey

    override fun getLoginToken(listener: AuthListener<String>) {
        if (!initBoolean) {
            listener.onFailed(ERROR_CODE,"")
            return
        }
        SecPure.verify(object : OperationCallback<VerifyResult>() {
            override fun onComplete(tokenResult: VerifyResult?) {
                // JSONObject.put with a null value drops the key, so for example a null opToken
                // yields an object holding only token and operator.
                val resultJson = JSONObject().apply {
                    put("token", tokenResult?.token)
                    put("opToken", tokenResult?.opToken)
                    put("operator", tokenResult?.operator)
                }
                listener.onSuccess(resultJson.toString())
            }
            override fun onFailure(e: VerifyException?) {
                // This path always reports code -1; the exception text, or an empty string,
                // follows the "MobTech error:" prefix.
                val errorMsg = e?.let { "$it" }?:""
                listener.onFailed(ERROR_CODE,"MobTech error:$errorMsg")
            }
        })
    }

    override fun getPhoneInfo(listener: AuthListener<String>) {
        if (!initBoolean) {
            listener.onFailed(ERROR_CODE,"")
            return
        }
        SecPure.preVerifyCached(object : OperationCallback<PreVerifyResult>() {
            override fun onComplete(result: PreVerifyResult?) {
                // A null or empty securityPhone counts as a failure even though the SDK call
                // completed.
                if (TextUtils.isEmpty(result?.securityPhone)) {
                    listener.onFailed(ERROR_CODE,"")
                } else {
                    listener.onSuccess(result?.securityPhone.orEmpty())
                }
            }

            override fun onFailure(e: VerifyException?) {
                // Unlike the token path, this keeps the SDK's own error code when the exception
                // carries one, falling back to -1.
                val errorCode = e?.code?.toString()?:ERROR_CODE
                val errorMsg = e?.let { "$it" }?:""
                listener.onFailed(errorCode,"MobTech error:$errorMsg")
            }
        }, true)
    }

    override fun init(context: Context) {
        // Returns without setting the ready flag if the platform type, key or secret is null or
        // empty, so later calls keep failing with -1.
        val appId = MobTechAuthUtil.getPlatformType(context)
        if (appId.isNullOrEmpty() || appKey.isNullOrEmpty() || appSecret.isNullOrEmpty()) {
            return
        }
        SecPure.init(context, appKey, appSecret)
        SecPure.setDebug(true)
        initBoolean = true
        // Reported only after SDK init and the ready flag are set, with the platform type as the
        // id.
        SdkinitCompleteImp.markSdkReady(
            "MOBTECH",
            appId
        )
    }

    companion object {
        const val ERROR_CODE = "-1"
    }

}
