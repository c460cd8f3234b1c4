/*
 * Runs a face-liveness check with BytedFaceLiveManager, then lets the backend decide the result
 * and reports success or failure to one shared listener. authenticate requests permissions through
 * FaceAuthPermissionDelegate. On grant, openCloudFaceService fetches init data from AuthRepo,
 * setupAccessKeys registers the returned keys with the SDK, startFaceCert runs the capture, and
 * onCertResult hands the SDK output to handlerAuthProcessService for upload. Because this is a
 * singleton, context, listener and inProgress are shared across calls, and each authenticate
 * replaces the previous listener. Code inside the launched coroutines runs on Dispatchers.Default
 * threads, so listener calls made there arrive off the main thread.
 */
package com.cytavel.facebundle.business.volc

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.model.AuthAppVolcInitResp
import com.cytavel.facebundle.model.AuthRequestInfo
import com.cytavel.facebundle.model.api.AuthAppVolcInitRequest
import com.cytavel.facebundle.model.api.AuthProcessExtInfo
import com.cytavel.facebundle.model.api.AuthProcessRequest
import com.cytavel.facebundle.net.repo.AuthRepo
import com.cytavel.facebundle.permission.FaceAuthPermissionDelegate
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues
import com.cytavel.facebundle.ubt.AuthUbt
import com.cytavel.facebundle.ubt.event.AuthEvent
import com.cytavel.facebundle.util.EncryptU
import com.cytavel.facebundle.util.toJson
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object VolcFaceAuthImpl : IFaceAuth, LoadingView {

    private var context: Context? = null
    private var loadingDialog: HMUILoadingDialog? = null

    /**
     * Set before the init request and cleared when init fails or when the SDK reports a cert
     * result, so openCloudFaceService drops any call made while a session is pending.
     */
    private var inProgress = false

    /**
     * The SDK hands dev_token to the callback, and startFaceCert runs only from inside that
     * callback; a null accessKey or secretKey is sent as an empty string.
     */
    private fun setupAccessKeys(
        context: Context,
        volcRequestData: AuthAppVolcInitResp,
        requestData: AuthRequestInfo
    ) {
        BytedFaceLiveManager.getInstance().setSignAccessKeySecretAccessKey(
            context,
            volcRequestData.stsToken,
            volcRequestData.accessKey.orEmpty(),
            volcRequestData.secretKey.orEmpty()
        ) { dev_token ->
            startFaceCert(volcRequestData, context, requestData, dev_token)
        }
    }

    private fun openCloudFaceService(context: Context, requestData: AuthRequestInfo) {
        if (inProgress) {
            Log.i("xxxx,", "already in Service!No more clicks!")
            return
        }
        inProgress = true
        // A new scope is built on every call and nothing here keeps a handle to cancel it.
        CoroutineScope(Dispatchers.Default).launch {
            val request = AuthAppVolcInitRequest(requestData.transactionId, requestData.provider)
            val result = AuthRepo.initVolcAuth(request)
            val volcRequestData = result.data
            // Both the success flag and non-null data are required. Either one missing takes the
            // failure branch, which also clears inProgress so the user can start again.
            if (volcRequestData != null && result.isSuccess) {
                setupAccessKeys(context, volcRequestData, requestData)
            } else {
                listener?.onAuthFail("", "非法请求:volcRequestData is null,")
                inProgress = false
            }

        }
    }

    /**
     * Public and shared by every session: authenticate overwrites it on each call, so later
     * callbacks go to whichever listener was set last.
     */
    var listener: IFaceAuth.OnAuthListener? = null

    private fun onCertResult(
        context: Context,
        requestData: AuthRequestInfo,
        volcRequestData: AuthAppVolcInitResp,
        errorCode: Int?,
        errorMessage: String?,
        certResult: JSONObject?
    ) {
        Log.i("xxxx,VolcFaceAuthImpl/", "errorCode is " + errorCode)
        Log.i("xxxx,VolcFaceAuthImpl/", "errorMessage is $errorMessage")

        // Cleared before the upload starts, so a new session can begin while this result is still
        // being sent to the server.
        inProgress = false
        handlerAuthProcessService(
            context,
            requestData,
            volcRequestData,
            certResult,
            errorCode,
            errorMessage
        )
    }

    private fun handlerAuthProcessService(
        context: Context,
        requestData: AuthRequestInfo,
        volcRequestData: AuthAppVolcInitResp,
        certResult: JSONObject?,
        errorCode: Int?,
        errorMessage: String?
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            // facelive_info.info 中包含 video 和 image
            val processRequest = AuthProcessRequest().apply {
                transactionId = requestData.transactionId
                code = errorCode
                msg = errorMessage
            }
            var video: String? = null
            var image: String? = null
            var encryptKey: String? = null
            // optJSONObject returns null for a missing key, so a result without facelive_info
            // skips both branches and sends video, image and aes as null.
            val faceAuthInfo = certResult?.optJSONObject("facelive_info")
            val public_key = volcRequestData.videoPublicKey
            if (faceAuthInfo != null) {
                // optString returns an empty string, not null, when info exists but lacks the key.
                // The encrypting branch then decodes and encrypts zero bytes, while the plain
                // branch passes the empty string through.
                video = faceAuthInfo.optJSONObject("info")?.optString("video")
                image = faceAuthInfo.optJSONObject("info")?.optString("image")
                if (!public_key.isNullOrEmpty()) {                     // rsa加密
                    val randomStr: String = EncryptU.randomAlphanumeric() //aes随机密钥
                    encryptKey = EncryptU.rsaEncryptBase64(randomStr, public_key)    // aes密钥使用rsa加密

                    // Base64.decode throws on a null input, so a facelive_info without an info
                    // leaves video and image null on this branch.
                    if (video != null) {
                        val videoBytes = Base64.decode(video, Base64.NO_WRAP)
                        video = EncryptU.aesEncryptBytes(videoBytes, randomStr)      //视频流
                    }
                    if (image != null) {
                        val imageBytes = Base64.decode(image, Base64.NO_WRAP)
                        image = EncryptU.aesEncryptBytes(imageBytes, randomStr)      //图片流
                    }
                } else {            // base64数据转为string返回
                    // Base64.DEFAULT re-encodes the same bytes with a newline after every 76
                    // characters and at the end, so only the layout of the text changes, not the
                    // data.
                    video =
                        if (video.isNullOrEmpty()) video else String(
                            Base64.encode(
                                Base64.decode(
                                    video,
                                    Base64.NO_WRAP
                                ), Base64.DEFAULT
                            )
                        )
                    image =
                        if (image.isNullOrEmpty()) image else String(
                            Base64.encode(
                                Base64.decode(
                                    image,
                                    Base64.NO_WRAP
                                ), Base64.DEFAULT
                            )
                        )
                }
            }

            processRequest.extInfo = AuthProcessExtInfo().apply {
                // Only refSource exactly true picks the source-compare key; both false and null
                // pick the no-source key.
                reqKey = if (volcRequestData.refSource == true) "cert_pro_src_verify" else "cert_pro_no_src_verify"
                bytedToken = volcRequestData.data?.bytedToken
                userVideoString = video
                userImageString = image
                aes = encryptKey
                // When certResult exists but lacks the key, optString sends an empty string; when
                // certResult is null, the field is null.
                sdkData = certResult?.optString("sdk_data")
                riskInfo = certResult?.optString("risk_info")
            }
            val result = AuthRepo.fetchProcess(processRequest)

            // Success needs a successful call and authStatus equal to 1. A failed call, null data
            // or any other status is reported as failure with the response code.
            if (result.isSuccess && result.data?.authStatus == 1) {
                listener?.onAuthSuccess(null)
                reportAuthEvent(
                    context,
                    requestData,
                    AuthPageUbtLogValues.FACE_AUTH_SERVER_SUCCESS,
                    ""
                )
            } else {
                listener?.onAuthFail(result.code.toString(), "认证失败请重试")
                // The event records the SDK errorCode, while the listener above receives the
                // server response code.
                reportAuthEvent(
                    context,
                    requestData,
                    AuthPageUbtLogValues.FACE_AUTH_SERVER_FAILURE,
                    errorCode.toString()
                )
            }

        }
    }

    /**
     * Collects the transaction details into a flat map, serialises it with toJson and sends it
     * through AuthUbt as additionValue. The time field is the current epoch milliseconds as a
     * string.
     */
    private fun reportAuthEvent(
        context: Context,
        requestData: AuthRequestInfo,
        event: AuthEvent,
        error: String
    ) {
        val additionValue = HashMap<String, Any>()
        additionValue["authMethod"] = requestData.authMethod
        additionValue["transactionId"] = requestData.transactionId
        additionValue["provider"] = "VOLC_ENGINE"
        additionValue["time"] = System.currentTimeMillis().toString()
        additionValue["errorMsg"] = error
        AuthUbt.onEvent(
            context, event,
            "additionType" to "人脸识别",
            "additionValue" to additionValue.toJson()
        )
    }

    private fun startFaceCert(
        volcRequestData: AuthAppVolcInitResp,
        context: Context,
        requestData: AuthRequestInfo,
        dev_token: String?
    ) {
        Log.i("xxxx,", "dev_token(设备稳定标识):$dev_token")
        // Nullable flags map null to false. For example, needVerify null and refSource true give
        // CertConfig(false, true).
        val certConfig = CertConfig(
            volcRequestData.needVerify == true,
            volcRequestData.refSource == true
        )

        // A null bytedToken or clientConfig is sent as an empty string. The SDK callback passes
        // errorCode, errorMessage and certResult on to onCertResult.
        BytedFaceLiveManager.getInstance().startFaceCert(
            context,
            certConfig,
            volcRequestData.data?.bytedToken.orEmpty(),
            volcRequestData.data?.clientConfig.orEmpty()
        ) { errorCode, errorMessage, certResult ->
            onCertResult(context, requestData, volcRequestData, errorCode, errorMessage, certResult)
        }
    }

    override fun authenticate(
        context: Context?,
        requestData: AuthRequestInfo,
        listener: IFaceAuth.OnAuthListener?
    ) {
        // Both fields are assigned before the null check. A null context therefore resets the
        // stored context and replaces the listener, but no flow starts and the listener is never
        // called.
        this.context = context
        this.listener = listener
        context?.let {
            FaceAuthPermissionDelegate(it, object : FaceAuthPermissionDelegate.PermissionCallback {
                override fun onPermissionGranted() {
                    openCloudFaceService(it, requestData)
                }

                override fun onPermissionDenied() {
                    // Qualified to read the object's field, which authenticate has just set to the
                    // same listener that was passed in.
                    VolcFaceAuthImpl.listener?.onAuthFail(msg = it.getString(com.hello.pet.R.string.hello_permission_camera_tips))
                    reportAuthEvent(
                        it,
                        requestData,
                        AuthPageUbtLogValues.FACE_AUTH_USER_CANCEL,
                        "permission deny!"
                    )
                }
            }).requestPermissions()
        }
    }

    override fun showLoading() {
        try {
            context?.let {
                // The cast throws for a context that is not an Activity; the catch below logs it
                // and no dialog is shown.
                if (!(it as Activity).isFinishing) {
                    loadingDialog = HMUILoadingDialog.Builder(it).build()
                    loadingDialog?.setCanceledOnTouchOutside(true)
                    loadingDialog?.setCancelable(true)
                    loadingDialog?.show()
                }
            }
        } catch (e: Exception) {
            HiLogger.debug(e.message)
        }
    }

    override fun hideLoading() {
        loadingDialog?.let {
            // The reference is cleared only after a visible dialog is dismissed; a dialog that is
            // not showing stays referenced.
            if (it.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }


}
