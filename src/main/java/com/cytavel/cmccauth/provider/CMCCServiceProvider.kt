/*
 * Wraps the CMCC AuthnHelper SDK. appId and appKey come from PlatformConfig at construction and
 * are checked before each SDK call. Each JSON callback is turned into one AuthListener onSuccess
 * or onFailed. init only reports the SDK as ready for the platform type derived from the context.
 */
package com.cytavel.cmccauth.provider

import android.content.Context
import android.text.TextUtils
import com.cmic.sso.sdk.auth.AuthnHelper
import com.hello.pet.R
import com.cytavel.cmccauth.model.entity.ICMCCQuickLoginStatus
import com.cytavel.cmccauth.utils.CMCCAuthUtil
import com.cytavel.sdkInitComplete.SdkinitCompleteImp
import com.cytavel.thirdpartyauth.init.config.PlatformConfig
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.IServiceProvider
import org.json.JSONException

class CMCCServiceProvider(private val mContext: Context, platformConfig: PlatformConfig) :
    IServiceProvider<String> {
    /**
     * Null values are accepted here and are only rejected by checkConfig when a token or phone
     * info is requested.
     */
    private val appId: String?
    private val appKey: String?

    private val mAuthHelper: AuthnHelper by lazy {
        AuthnHelper.getInstance(mContext)
    }

    init {
        this.appId = platformConfig.appId
        this.appKey = platformConfig.appKey
    }

    /**
     * Throws IllegalArgumentException to the caller before the SDK is called, so the listener gets
     * no callback in that case.
     */
    private fun checkConfig() {
        requireNotNull(this.appId) { "cmcc appId must be not null" }
        requireNotNull(this.appKey) { "cmcc appKey must be not null" }
    }

    override fun getLoginToken(listener: AuthListener<String>) {
        checkConfig()
        mAuthHelper.loginAuth(appId, appKey) { jsonObject ->
            try {
                val resultCode = jsonObject.optString("resultCode")
                // Any code other than SUCCESS is a failure, including a missing code, which is
                // passed on as an empty string.
                if (TextUtils.isEmpty(resultCode) || resultCode != ICMCCQuickLoginStatus.SUCCESS) {
                    val msg: String
                    // The three codes 102101 to 102103 map to the network-error text; any other
                    // code, such as an empty one, gets the generic failure text.
                    when (resultCode) {
                        "102101" -> msg = mContext.resources.getString(R.string.quick_login_network_error)
                        "102102" -> msg = mContext.resources.getString(R.string.quick_login_network_error)
                        "102103" -> msg = mContext.resources.getString(R.string.quick_login_network_error)
                        else -> msg = mContext.resources.getString(R.string.quick_login_fail)
                    }
                    listener.onFailed(resultCode, msg)
                } else {
                    val authType = jsonObject.optString("authType")
                    val authTypeDes = jsonObject.optString("authTypeDes")
                    // optString gives an empty string when the key is absent, so onSuccess may
                    // receive an empty token.
                    val token = jsonObject.optString("token")
                    listener.onSuccess(token)
                }
            } catch (e: JSONException) {
                listener.onFailed(ERROR_CODE, "" + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun getPhoneInfo(listener: AuthListener<String>) {
        checkConfig()
        mAuthHelper.getPhoneInfo(appId, appKey) { jsonObject ->
            val resultCode = jsonObject.optString("resultCode")
            try {
                if (TextUtils.isEmpty(resultCode) || resultCode != ICMCCQuickLoginStatus.SUCCESS) {
                    // Phone-info failures carry no message, only the SDK code.
                    listener.onFailed(resultCode, "")
                } else {
                    jsonObject.optString("desc")
                    val securityPhone = jsonObject.optString("securityphone")
                    listener.onSuccess(securityPhone)
                }
            } catch (e: JSONException) {
                listener.onFailed(ERROR_CODE, "" + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun init(context: Context) {
        val platformType = CMCCAuthUtil.getPlatformType(context)
        SdkinitCompleteImp.markSdkReady("",platformType)
    }

    companion object {
        /**
         * Used for JSON errors caught in the callbacks, as distinct from codes sent by the SDK.
         */
        const val ERROR_CODE = "-1"
    }

}
