/*
 * Exposes identity-verification calls to hybrid web pages under the service name identityVerify.
 * Each method parses the JSON model from a JsCallProto and answers through a JsCallbackHandler
 * keyed by the call's callbackId. encryptText and openFaceAuth answer later, from library
 * listeners. getDeviceInfo answers at once, using IdentityVerify's stored token and phone plus
 * device data. sendAuthResult ends the flow: it hands the page's verdict to the activity and
 * finishes it, which triggers the listener callback in onDestroy.
 */
package com.cytavel.identityverify.hybrid

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.devicefingerprint.DeviceFingerprint
import com.cytavel.facebundle.FaceAuth
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.model.AuthSuccessData
import com.cytavel.facebundle.model.FaceAuthConfig
import com.cytavel.identityverify.IdentityVerify
import com.cytavel.identityverify.activity.IdentityVerifyActivity
import com.cytavel.identityverify.model.DeviceInfo
import com.cytavel.identityverify.model.EncryptTextRequest
import com.cytavel.identityverify.model.FaceAuthRequest
import com.cytavel.identityverify.model.FaceAuthResult
import com.cytavel.identityverify.model.IdentityAuthResult
import com.cytavel.identityverify.util.AccountUtils
import com.cytavel.identityverify.util.PhoneInfoUtils
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.publicbundle.utils.VersionUtils
import com.cytavel.securitykit.HelloSecurityKit
import com.cytavel.securitykit.listener.OnSecurityInfoListener
import com.cytavel.securitykit.model.entity.SecurityInfo

@HybridService(name = "identityVerify")
class HybridIdentityVerifyService : BaseHybridService() {
    /**
     * Built on first use from the hosting activity, which must be a BaseActivity or the cast
     * throws.
     */
    private val helloSecurityKit: HelloSecurityKit by lazy {
        val context = activity as BaseActivity
        HelloSecurityKit(context, FingerPrintHelper.getFingerPrint(context))
    }

    @HybridMethod
    fun encryptText(jsCallProto: JsCallProto) {
        val model = JsonUtils.jsonToObject(jsCallProto.model, EncryptTextRequest::class.java)
        // A missing model or empty text fails right away, without touching the security kit.
        if (model == null || model.text.isNullOrEmpty()) {
            JsCallbackHandler().callbackFail(jsCallProto.callbackId)
        } else {
            helloSecurityKit.encryptText(model.text!!, object : OnSecurityInfoListener {
                override fun onFail(code: Int, msg: String?) {
                    JsCallbackHandler().callbackFail(jsCallProto.callbackId)
                }

                override fun onSuccess(data: SecurityInfo) {
                    val map = HashMap<String, String>()
                    // Null values become empty strings, so the JSON always carries both keys. Only
                    // the first encrypted entry is returned, since one text was passed in.
                    map["secureToken"] = data.kToken ?: ""
                    map["encryptedText"] = data.encryptList[0] ?: ""
                    JsCallbackHandler().callbackOk(JsonUtils.objectToJson(map), jsCallProto.callbackId)
                }
            })
        }
    }

    @HybridMethod
    fun getDeviceInfo(jsCallProto: JsCallProto) {
        val deviceInfo = DeviceInfo()
        deviceInfo.authToken = IdentityVerify.authToken
        deviceInfo.deviceFingerprinting = DeviceFingerprint.fetchFingerprint(activity, true).fingerprint
        deviceInfo.phoneBrand = PhoneInfoUtils.getManufacturer()
        deviceInfo.model = PhoneInfoUtils.getModel()
        val screenSize = PhoneInfoUtils.getScreenSize(activity)
        deviceInfo.screenWidth = screenSize.x
        deviceInfo.screenHeight = screenSize.y
        deviceInfo.pixelRatio = PhoneInfoUtils.getDensity(activity)
        deviceInfo.deviceMacAddress = PhoneInfoUtils.getMacAddress(activity)
        // The SDK version is a fixed string, not read from the build.
        deviceInfo.sdkVersion = "1.0.0"
        deviceInfo.appVersion = VersionUtils.getVersionName(activity)
        // An absent phone is sent as an empty string, while authToken may still be null.
        deviceInfo.phone = IdentityVerify.phone ?: ""
        deviceInfo.userGuid = AccountUtils.getUserId()
        JsCallbackHandler().callbackOk(JsonUtils.objectToJson(deviceInfo), jsCallProto.callbackId)
    }

    @HybridMethod
    fun openFaceAuth(jsCallProto: JsCallProto) {
        // A null or empty model is rejected before parsing. The failure carries a FaceAuthResult
        // with code fail, and the same localized message appears in both the JSON and the message
        // argument.
        if (jsCallProto.model.isNullOrEmpty()) {
            val result = FaceAuthResult()
            result.code = "fail"
            result.errMsg = activity.getString(R.string.identity_parameter_error)
            JsCallbackHandler().callbackFail(JsonUtils.objectToJson(result), result.errMsg, jsCallProto.callbackId)
            return
        }
        val model = JsonUtils.jsonToObject(jsCallProto.model, FaceAuthRequest::class.java)
        // A model that fails to parse or lacks an authorization code gets the same parameter-error
        // reply.
        if (model == null || model.authorizationCode.isNullOrEmpty()) {
            val result = FaceAuthResult()
            result.code = "fail"
            result.errMsg = activity.getString(R.string.identity_parameter_error)
            JsCallbackHandler().callbackFail(JsonUtils.objectToJson(result), result.errMsg, jsCallProto.callbackId)
        } else {
            FaceAuth.start(FaceAuthConfig(activity, model.authorizationCode), object : IFaceAuth.OnAuthListener {
                override fun onAuthSuccess(data: AuthSuccessData?) {
                    val result = FaceAuthResult()
                    result.code = "success"
                    // Null success data is sent as an empty string.
                    result.data = data?.data ?: ""
                    JsCallbackHandler().callbackOk(JsonUtils.objectToJson(result), jsCallProto.callbackId)
                }

                override fun onAuthFail(errorCode: String?, errorMsg: String?) {
                    val result = FaceAuthResult()
                    result.code = "fail"
                    result.errMsg = errorMsg
                    // Face-auth failures go out through callbackOk, and the page tells them apart
                    // by code fail and errMsg.
                    JsCallbackHandler().callbackOk(JsonUtils.objectToJson(result), jsCallProto.callbackId)
                }

            })
        }
    }

    @HybridMethod
    fun sendAuthResult(jsCallProto: JsCallProto) {
        // result may be null if the model does not parse, and onDestroy then reports failure.
        val result = JsonUtils.jsonToObject(jsCallProto.model, IdentityAuthResult::class.java)
        // Only IdentityVerifyActivity keeps the result, but any hosting activity is finished.
        if (activity is IdentityVerifyActivity) {
            (activity as IdentityVerifyActivity).authResult = result
        }
        activity.finish()
    }
}
