/*
 * Runs face verification through the Tencent cloud face SDK and sends the result to the server.
 * authenticate stores the context and listener and asks for camera permission. On grant,
 * openCloudFaceService builds the SDK input and option Bundle, logs in and starts verification. A
 * successful SDK result goes to checkAuthData, which posts the returned strings through AuthRepo
 * on an IO coroutine and passes the server's verdict to the listener on the main thread; SDK
 * errors go to the listener and to the server through errorInfoCollection. Because this is a
 * singleton, context, listener, inService and loadingDialog are shared state that each
 * authenticate call overwrites, and logAuthEvent records every step.
 */
package com.cytavel.facebundle.business.tencent

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.hello.pet.R
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.model.AuthRequestInfo
import com.cytavel.facebundle.model.ResponseData
import com.cytavel.facebundle.model.TencentErrorInfo
import com.cytavel.facebundle.model.TencentRequestData
import com.cytavel.facebundle.model.TencentResponseData
import com.cytavel.facebundle.model.api.AuthCallbackRequest
import com.cytavel.facebundle.net.repo.AuthRepo
import com.cytavel.facebundle.permission.FaceAuthPermissionDelegate
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_FAILURE
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_SERVER_FAILURE
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_SERVER_SUCCESS
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_START_FAILURE
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_START_SUCCESS
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_SUCCESS
import com.cytavel.facebundle.ubt.AuthPageUbtLogValues.FACE_AUTH_USER_CANCEL
import com.cytavel.facebundle.ubt.AuthUbt
import com.cytavel.facebundle.ubt.event.AuthEvent
import com.cytavel.facebundle.util.toJson
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 *  腾讯云人脸识别服务
 */
object TencentFaceAuthImpl : LoadingView, IFaceAuth {

    /**
     * Overwritten by each authenticate call and read by showLoading; showLoading and checkAuthData
     * both cast it to Activity inside a try block.
     */
    private var context: Context? = null

    /**
     * Public and overwritten by each authenticate call, so a callback from an earlier flow reports
     * to whichever listener is current when it fires.
     */
    var listener: IFaceAuth.OnAuthListener? = null

    /**
     * Blocks a second SDK start. It is set just before the SDK input is built and cleared in the
     * verify callback, in onLoginFailed and in the catch around initSdk.
     */
    private var inService = false

    /**
     * Holds the dialog created by showLoading so that hideLoading can dismiss it. It is set to
     * null only after a showing dialog is dismissed.
     */
    private var loadingDialog: HMUILoadingDialog? = null

    /**
     * 申请相机权限后开启人脸识别
     */
    override fun authenticate(
        context: Context?,
        data: AuthRequestInfo,
        listener: IFaceAuth.OnAuthListener?
    ) {
        // Both values are stored before the permission request because the later steps run
        // asynchronously and read them from the object's fields.
        this.context = context
        this.listener = listener
        // With a null context nothing happens: there is no permission request, no listener
        // callback and no log event.
        context?.let {
            val permissionDelegate =
                FaceAuthPermissionDelegate(it, object : FaceAuthPermissionDelegate.PermissionCallback{
                    override fun onPermissionGranted() {
                        openCloudFaceService(context, data)
                    }

                    // A denial reports a null code with the camera-permission text and is logged
                    // as a user cancel, not as a failure.
                    override fun onPermissionDenied() {
                        TencentFaceAuthImpl.listener?.onAuthFail(
                            null,
                            context.getString(R.string.hello_permission_camera_tips)
                        )
                        logAuthEvent(context, data, FACE_AUTH_USER_CANCEL, "permission deny!")
                    }
                })
            // The callbacks fire only after the request resolves, so the SDK starts only from
            // onPermissionGranted.
            permissionDelegate.requestPermissions()
        }
    }

    /**
     * 打开腾讯云刷脸服务
     */
    private fun openCloudFaceService(context: Context, data: AuthRequestInfo) {
        // GRADE mode goes into InputData for every request, whatever the videoMode.
        val mode = FaceVerifyStatus.Mode.GRADE
        // Without tencentRequestData the method returns with no listener callback and no log
        // event.
        data?.requestData?.tencentRequestData?.let {
            // A call made while a flow is running is dropped, and its listener gets no callback.
            if (inService) {
                Log.i("xxxx,", "already in Service!No more clicks!")
                return
            }
            inService = true
            //1.拼装刷脸sdk接口参数
            //1.1 获取InputData对象
            val inputData = WbCloudFaceVerifySdk.InputData(
                it?.orderNo,
                it?.appId,
                it?.version,
                it?.nonce,
                it?.userId,
                it?.sign,
                mode,
                "YBm2hh4C2ri42tP4m1uEfJmPaVfgVn4Hrvm0DlgLlSwsmwrg8sB4cdFiRVmmwr33vNx2BzbHLQRVthznkb/PZQ+D4lSvuBGt9rvBvM+2d9Vgsp+UEVmaeKDAjW3g9mk6LbxJB/wU2GfKn2pq1EyxhikzEkLuzZyrrkGBsbbVYrF+yBvOXoAM+zrtSIwz6tpRH21hHd4CIWbpwpX6JusOGGBbxpsF/gsDhBhNIJPxHiuQvivU2pU3jCaCij+gP3y5Mp2aR0RJiSzCA7ef548zno6W80U71tYKqwgPpYwmCStgJXeehzMEbBGumUdLhDcDWiAP6JgfzluAflUoiW3FjQ=="

            )
            //1.2 设置刷脸配置参数
            val bundle = Bundle()
            //保存当前将要启动的SDK对象inputData
            bundle.putSerializable("inputData", inputData)
            //使用简洁模式
            bundle.putBoolean("isSimpleMode", true)
            //设置刷脸界面颜色主题
            bundle.putString("colorMode", "white")
            //根据视频模式设置视频参数
            when (it.videoMode) {
                // Flags set for each videoMode. Mode 0 sets videoUpload and returnVideo to false
                // and stores no keys. Mode 1 sets only videoUpload to true. Modes 2 and 3 set both
                // flags and also store the video public key and IV. Any other value leaves all of
                // these keys unset.
                0 -> putVideoOptions(bundle, it, false, false, false)
                1 -> putVideoOptions(bundle, it, true, false, false)
                2 -> putVideoOptions(bundle, it, true, true, true)
                3 -> putVideoOptions(bundle, it, true, true, true)
                else -> {}
            }

            // Start success is logged before initSdk runs, so a start failure logged by the catch
            // below follows an earlier start-success event.
            logAuthEvent(context, data, FACE_AUTH_START_SUCCESS)


            // Only exceptions thrown synchronously by initSdk reach this catch; errors the SDK
            // reports through the listener go to onLoginFailed.
            try {
                //2.初始化刷脸sdk，登录成功后启动刷脸
                WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, object :
                    WbCloudFaceVerifyLoginListener {
                    // Verification is launched only after the SDK login succeeds, and it uses the
                    // same context.
                    override fun onLoginSuccess() {

                        //登录成功之后,继续调用
                        WbCloudFaceVerifySdk.getInstance()
                            .startWbFaceVerifySdk(context) { wbFaceVerifyResult: WbFaceVerifyResult? ->
                                inService = false
                                // A null result clears inService but reports nothing to the
                                // listener and logs nothing.
                                if (wbFaceVerifyResult != null) {
                                    if (wbFaceVerifyResult.isSuccess) {
                                        val result = wbFaceVerifyResult.getSimpleModeResult()
                                        val userImage: String = result.getUserImageString() ?: ""
                                        var enAESKey: String = ""
                                        var identify: String = ""
                                        var userVideo: String = ""
                                        var userEncryptKey: String = ""
                                        // Fields sent for each mode. Modes 0 and 1 send the AES
                                        // key and identify string with no video. Mode 3 sends all
                                        // four values. Mode 2 with a video sends only the video
                                        // and the user key. Mode 2 without a video falls back to
                                        // the AES key and identify string.
                                        if (it.videoMode != 2) {
                                            enAESKey = result.getEncryptAESKey() ?: ""
                                            identify = result.getIdentifyStr() ?: ""
                                        }
                                        if (it.videoMode == 2 || it.videoMode == 3) {
                                            userVideo = result.getUserVideoString() ?: ""
                                            userEncryptKey = result.getUserEncryptKey() ?: ""
                                            // 没有视频时退回使用加密秘钥和识别串
                                            if (it.videoMode == 2 && userVideo.isBlank()) {
                                                enAESKey = result.getEncryptAESKey() ?: ""
                                                identify = result.getIdentifyStr() ?: ""
                                                // The user key is cleared so that, in mode 2, the
                                                // server gets a user key only together with a video.
                                                userEncryptKey = ""
                                            }
                                        }
                                        // The listener is not told of success here; onAuthSuccess
                                        // comes only from checkAuthData after the server replies.
                                        checkAuthData(
                                            context,
                                            enAESKey, identify, userImage, data, it.uploadImage,userVideo,userEncryptKey
                                        )
                                        // This is logged right after checkAuthData launches its
                                        // coroutine, so it is recorded before the server answers.
                                        logAuthEvent(context, data, FACE_AUTH_SUCCESS)
                                    } else {
                                        listener?.onAuthFail(
                                            wbFaceVerifyResult.error.code,
                                            wbFaceVerifyResult.error.desc
                                        )
                                        // The SDK error is also posted to the server under the
                                        // same transactionId, without waiting for a reply.
                                        errorInfoCollection(
                                            wbFaceVerifyResult.error,
                                            data.transactionId
                                        )
                                        // The code string "41000" is logged as a user cancel; any
                                        // other code is logged as a failure.
                                        logAuthEvent(
                                            context,
                                            data,
                                            if (wbFaceVerifyResult.error.code == "41000") FACE_AUTH_USER_CANCEL else FACE_AUTH_FAILURE,
                                            wbFaceVerifyResult.error.code
                                        )
                                    }
                                }
                            }
                    }

                    // A login failure is reported to the listener and the server, and logged.
                    override fun onLoginFailed(error: WbFaceError?) {
                        inService = false
                        // With a null error, the listener gets a null code and the message text
                        // "null".
                        listener?.onAuthFail(error?.code, error?.desc ?: error.toString())
                        errorInfoCollection(
                            error,
                            data.transactionId,
                        )
                        logAuthEvent(
                            context,
                            data,
                            FACE_AUTH_FAILURE,
                            error.toString()
                        )
                    }
                })
            } catch (e: Exception) {
                // Clearing the flag lets a later call start again; the listener is not called on
                // this path, only the log.
                inService = false
                HiLogger.debug("weBank: ${e.message}")
                logAuthEvent(
                    context,
                    data,
                    FACE_AUTH_START_FAILURE,
                    e.toString()
                )
            }
        }
    }

    /**
     * 将人脸验证拼装参数
     */
    private fun checkAuthData(
        context: Context, enAESKey: String,
        identify:String,userImage: String, data: AuthRequestInfo,uploadImage:Boolean,
        userVideoString:String,userEncryptKey:String?
    ) {
        // The dialog is shown before the network call and is hidden on the main thread in both the
        // response path and the exception path.
        showLoading()
        // A new scope is made on each call and is not tied to any lifecycle, so the request runs
        // to completion even if the screen closes.
        CoroutineScope(Dispatchers.IO).launch {
            val authCallbackData = AuthCallbackRequest()
            val responseData = ResponseData()
            val tencentResponseData = TencentResponseData()

            tencentResponseData.encryptAESKey = enAESKey
            tencentResponseData.identifyStr = identify
            tencentResponseData.userVideoString = userVideoString
            tencentResponseData.userEncryptAESKey = userEncryptKey
            // The face image is sent only when the request asked for uploadImage. The other four
            // fields are always set, possibly to empty strings.
            if (uploadImage) {
                tencentResponseData.userImageString = userImage
            }

            responseData.tencentResponseData = tencentResponseData
            authCallbackData.responseData = responseData
            authCallbackData.transactionId = data.transactionId

            try {
                // 拼接参数完毕，调接口进行数据对接
                val authResultResponse = AuthRepo.fetchCallbackStrict(authCallbackData)

                // 切换到主线程
                withContext(Dispatchers.Main) {
                    try {
                        hideLoading()
                        // If the Activity is finishing when the reply arrives, the listener gets
                        // no result and nothing is logged.
                        if ((context as Activity).isFinishing) {
                            return@withContext
                        }
                        if (authResultResponse.isSuccess) {
                            // Only authStatus 1 counts as passed. Any other status on a successful
                            // response, and any unsuccessful response, is reported with the
                            // response code and msg.
                            if (authResultResponse.data.authStatus == 1) {
                                listener?.onAuthSuccess(null)
                                logAuthEvent(context, data, FACE_AUTH_SERVER_SUCCESS)
                            } else {
                                listener?.onAuthFail(
                                    authResultResponse.code.toString(),
                                    authResultResponse.msg
                                )
                                logAuthEvent(context, data, FACE_AUTH_SERVER_FAILURE,authResultResponse.code.toString())
                            }
                        } else {
                            listener?.onAuthFail(
                                authResultResponse.code.toString(),
                                authResultResponse.msg
                            )
                            logAuthEvent(context, data, FACE_AUTH_SERVER_FAILURE,authResultResponse.code.toString())
                        }
                    } catch (e: Exception) {
                        // An exception here is only logged as a server failure; the listener is
                        // not called.
                        logAuthEvent(context, data, FACE_AUTH_SERVER_FAILURE,e.toString())
                    }
                }
            } catch (e: Exception) {
                // This handler is on the IO dispatcher, so the loading dialog and the listener
                // are handled on the main thread.
                withContext(Dispatchers.Main) {
                    hideLoading()
                    listener?.onAuthFail(null, e.message ?: e.toString())
                }
                // Logging runs back on the IO dispatcher after the main-thread block returns. For
                // example, an HttpException with status 500 logs "code is 500, msg is " followed
                // by its message.
                val msg = e.message
                if (e is HttpException) {
                    val code = e.code()
                    logAuthEvent(
                        context,
                        data,
                        FACE_AUTH_SERVER_FAILURE,
                        "code is $code, msg is $msg"
                    )
                } else if (msg != null && msg.isNotEmpty()) {
                    logAuthEvent(
                        context,
                        data,
                        FACE_AUTH_SERVER_FAILURE,
                        msg
                    )
                } else {
                    logAuthEvent(
                        context,
                        data,
                        FACE_AUTH_SERVER_FAILURE,
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * Sends one analytics event with a JSON payload holding authMethod, transactionId, the fixed
     * provider "TENCENT", the current time in milliseconds as a string, and errorMsg, which is
     * empty for success events.
     */
    private fun logAuthEvent(
        context: Context,
        data: AuthRequestInfo,
        event: AuthEvent,
        errorMsg: String = ""
    ) {
        AuthUbt.onEvent(
            context, event,
            "additionType" to "人脸识别",
            "additionValue" to HashMap<String, Any?>().apply {
                put("authMethod", data.authMethod)
                put("transactionId", data.transactionId)
                put("provider", "TENCENT")
                put("time", System.currentTimeMillis().toString())
                put("errorMsg", errorMsg)
            }.toJson()
        )
    }

    /**
     * Reports an SDK error to the server in the same request shape that checkAuthData uses, but
     * with only the error object filled in. The call is fire-and-forget and the result of
     * fetchCallback is not read.
     */
    private fun errorInfoCollection(
        error: WbFaceError?,
        transactionId: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val authCallbackData = AuthCallbackRequest()
            val responseData = ResponseData()
            val tencentResponseData = TencentResponseData()
            val errorInfo = TencentErrorInfo()

            // Each error field stays empty when the SDK gives no error object.
            errorInfo.domain = error?.domain ?: ""
            errorInfo.code = error?.code ?: ""
            errorInfo.desc = error?.desc ?: ""
            errorInfo.reason = error?.reason ?: ""

            tencentResponseData.error = errorInfo
            responseData.tencentResponseData = tencentResponseData
            authCallbackData.transactionId = transactionId
            authCallbackData.responseData = responseData

            AuthRepo.fetchCallback(authCallbackData)
        }
    }

    /**
     * 展示loading
     */
    override fun showLoading() {

        // An exception while building or showing the dialog is logged and swallowed, so the flow
        // continues without a loading dialog.
        try {
            context?.let {
                // No dialog is shown for a finishing Activity. Otherwise each call builds a new
                // dialog and replaces the field.
                if (!(it as Activity).isFinishing) {
                    loadingDialog = HMUILoadingDialog.Builder(it).build()
                    loadingDialog?.setCanceledOnTouchOutside(true)
                    // Because the dialog can be cancelled, the user may dismiss it while the
                    // request continues; hideLoading then finds it not showing.
                    loadingDialog?.setCancelable(true)
                    loadingDialog?.show()
                }
            }
        } catch (e: Exception) {
            HiLogger.debug(e.message)
        }

    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        // If the dialog is no longer showing, it is not dismissed and the reference is kept.
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * 设置视频相关参数
     */
    private fun putVideoOptions(
        bundle: Bundle,
        requestData: TencentRequestData,
        returnVideo: Boolean,
        encodeSecurity: Boolean,
        returnImage: Boolean
    ) {
        // The Bundle keys differ from the parameter names: returnVideo is stored under
        // "videoUpload" and encodeSecurity under "returnVideo".
        bundle.putBoolean("videoUpload", returnVideo) //是否上传视频
        bundle.putBoolean("returnVideo", encodeSecurity) //是否返回视频
        // returnImage only decides whether the video public key and IV are stored; it sets no
        // image option.
        if (returnImage) {
            bundle.putString(
                "userPublicKey",
                requestData.videoPublicKey
            ) //视频加密公钥
            bundle.putString(
                "userAESIv",
                requestData.videoEncryptIV
            ) //视频加密IV
        }
    }

}
