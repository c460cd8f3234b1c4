/*
 * Runs a face-verification request from a JSON payload and reports the outcome through an
 * OnAuthListener. start throttles repeated calls, parses config.data into AuthRequestInfo and
 * requires a transactionId. It then works on the IO dispatcher to reuse or fetch an agreement
 * response. That response either opens FaceAuthAct and parks two callbacks, or leads on the main
 * thread to startAuth, which picks an implementation by provider. The parked callbacks are
 * object-wide state: each start that shows the screen replaces them, and runAuthCallback or
 * runCancelCallback fires one and clears both.
 */
package com.cytavel.facebundle

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.cytavel.facebundle.business.tencent.TencentFaceAuthImpl
import com.cytavel.facebundle.business.volc.VolcFaceAuthImpl
import com.cytavel.facebundle.custom.FaceAuthAct
import com.cytavel.facebundle.custom.HelloBioFaceAuthImpl
import com.cytavel.facebundle.model.AuthAgreementResp
import com.cytavel.facebundle.model.AuthRequestInfo
import com.cytavel.facebundle.model.FaceAuthConfig
import com.cytavel.facebundle.model.api.AuthAgreementRequest
import com.cytavel.facebundle.model.api.SubmitAgreementRequest
import com.cytavel.facebundle.net.repo.AuthRepo
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.routerprotocol.service.securitycenter.SecurityCenterManger
import com.cytavel.ui.widget.HMUIToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FaceAuth {

    private const val TAG = "FaceAuth"

    // 点击回调保护
    private var lastClickTime: Long = 0L
    /**
     * Set only in start before FaceAuthAct is launched; cleared by either run method, so at most
     * one of the pair fires per stored flow.
     */
    private var authCallback: Runnable? = null
    private var cancelCallback: Runnable? = null

    private fun setAuthCallback(callback: Runnable?) {
        this.authCallback = callback
    }

    private fun setCancelCallback(callback: Runnable?) {
        this.cancelCallback = callback
    }

    /**
     * True when the top activity is neither the declaration activity nor a screen from the two
     * listed face SDK packages; the agreement screen is only shown in that case.
     */
    private fun isCurrentActivityNotFace(): Boolean {
        val name = ActivityUtils.getTopActivity()?.javaClass?.name ?: ""
        return name != SecurityCenterManger.getFaceDeclareActivityName() &&
                !name.contains("com.webank.facelight.ui") &&
                !name.contains("com.alibaba.security.biometrics")
    }

    /**
     * Window of 3200 ms counted from the last accepted call; rejected calls do not move
     * lastClickTime. Example: accepted at t=10000, rejected at 12000 (2000 < 3200), accepted at
     * 13300 (3300).
     */
    private fun isRapidClick(): Boolean {
        if (System.currentTimeMillis() - lastClickTime < 3200L) return true
        lastClickTime = System.currentTimeMillis()
        return false
    }

    /**
     * Clearing both after the run means a later runCancelCallback finds nothing; a second call is
     * a no-op.
     */
    fun runAuthCallback() {
        authCallback?.run()
        authCallback = null
        cancelCallback = null
    }

    /**
     * Mirror of runAuthCallback: clearing both keeps the auth callback from running after a
     * cancel.
     */
    fun runCancelCallback() {
        cancelCallback?.run()
        cancelCallback = null
        authCallback = null
    }

    /**
     * 入口
     */
    fun start(config: FaceAuthConfig, authListener: IFaceAuth.OnAuthListener) {
        Logger.warn("xxxx FaceAuth start")

        // Rejection goes to the listener with a null code; nothing else runs.
        if (isRapidClick()) {
            authListener.onAuthFail(null, "请勿频繁点击")
            return
        }

        Logger.warn("xxxx FaceAuth start json is ${config.data}")

        val info = JsonUtils.jsonToObject(config.data, AuthRequestInfo::class.java)

        // A null parse result or empty transactionId ends here with at most a toast; the listener
        // is not called on this path.
        if (info == null || TextUtils.isEmpty(info.transactionId)) {
            // 没有 transactionId
            config.context?.let {
                HMUIToast.toast(it, "transactionId为空")
            }
            return
        }

        // Work runs on the IO dispatcher; the scope is never cancelled,
        // so a started flow runs to completion even if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            val respData = resolveAgreementResp(info)

            // All must hold: agreement items and url present, status 1 or 2, retry not "1", and no
            // face screen on top. Example: status 2 with retry "1" skips the screen and goes
            // straight to startAuth.
            val needAgreement = respData != null &&
                    respData.authItems != null &&
                    respData.url != null &&
                    (respData.status == 1 || respData.status == 2) &&
                    info.requestData?.commonInitData?.retry != "1" &&
                    isCurrentActivityNotFace()

            if (needAgreement) { //如果有授权内容，并且客户端没有主动发起授权流程，则先去授权
                when (respData?.status) {
                    // Status 1: confirming submits the agreement, then starts recognition;
                    // cancelling reports a failure.
                    1 -> {
                        // 需要签约
                        setAuthCallback(Runnable { submitAgreementThenAuth(info, respData, config, authListener) })
                        setCancelCallback(Runnable { notifyCancelled(authListener) })

                        val url = respData?.url ?: return@launch
                        val intent = Intent(config.context, FaceAuthAct::class.java).apply {
                            putExtra("auth_type", "1")
                            putExtra("details_url", url)
                            info.requestData?.commonInitData?.faceAuthHeadPortraitImg?.let {
                                putExtra("image_url", it)
                            }
                            // Put after the request image, so the response image overrides it when
                            // both exist.
                            respData?.faceAuthHeadPortraitImg?.let {
                                putExtra("image_url", it)
                            }
                        }
                        // Started from the IO thread; with a null context nothing opens and the
                        // callbacks stay stored until replaced or run.
                        config.context?.startActivity(intent)
                        // Skips startAuth below; recognition now only begins through the stored
                        // auth callback.
                        return@launch
                    }
                    // Status 2 shows the same screen with auth_type "2", but confirming only
                    // restarts recognition.
                    2 -> {
                        // 确认后直接发起识别，不提交协议
                        setAuthCallback(Runnable { restartAuth(info, config, authListener) })
                        setCancelCallback(Runnable { notifyCancelled2(authListener) })

                        val url = respData?.url ?: return@launch
                        val intent = Intent(config.context, FaceAuthAct::class.java).apply {
                            putExtra("auth_type", "2")
                            putExtra("details_url", url)
                            info.requestData?.commonInitData?.faceAuthHeadPortraitImg?.let {
                                putExtra("image_url", it)
                            }
                            respData?.faceAuthHeadPortraitImg?.let {
                                putExtra("image_url", it)
                            }
                        }
                        config.context?.startActivity(intent)
                        return@launch
                    }
                    else -> {}
                }
            } else {
                // 清理授权弹窗 Activity
                val current = ActivityUtils.getTopActivity()
                val currentName = current?.javaClass?.name ?: ""
                // Closes the declaration screen when it is on top before recognition starts; a
                // needAgreement status outside 1 and 2 skips this and goes straight to startAuth.
                if (currentName == SecurityCenterManger.getFaceDeclareActivityName() && current != null) {
                    current.finish()
                }
            }

            // 启动人脸识别: on the main thread, where its screens and their result fragment are added
            withContext(Dispatchers.Main) { startAuth(info, config.context, authListener) }
        }
    }

    // =========================================================
    // 内部分发
    // =========================================================

    /**
     * 根据 provider 分发到对应的认证方式
     */
    private fun startAuth(info: AuthRequestInfo, context: Context?, listener: IFaceAuth.OnAuthListener) {
        // Two provider names map to each of the Tencent and Volc implementations; any other value
        // fails with code "-10001" and the provider name in the message.
        when (info.provider) {
            "TENCENT", "HELLOTENCENT" -> {
                TencentFaceAuthImpl.authenticate(context, info, listener)
            }
            "VOLC_ENGINE", "HELLO_VOLC_ENGINE" -> {
                VolcFaceAuthImpl.authenticate(context, info, listener)
            }
            "HELLO_BIO_AUTH" -> {
                HelloBioFaceAuthImpl.authenticate(context, info, listener)
            }
            else -> {
                listener.onAuthFail("-10001", "人脸识别方式(${info.provider})不存在")
                Log.d(TAG, "人脸识别方式不存在")
            }
        }
    }

    // =========================================================
    // 授权流程
    // =========================================================

    private fun submitAgreementThenAuth(
        info: AuthRequestInfo,
        respData: AuthAgreementResp?,
        config: FaceAuthConfig,
        authListener: IFaceAuth.OnAuthListener,
    ) {
        Logger.warn("xxxx 去授权请求submitAuthAgreementService")
        // submitAuthAgreement swallows every error, so startAuth on Main runs whether or not the
        // submission succeeded.
        CoroutineScope(Dispatchers.IO).launch {
            submitAuthAgreement(info, respData, config)
            withContext(Dispatchers.Main) { startAuth(info, config.context, authListener) }
        }
    }

    /**
     * 提交授权协议
     */
    private suspend fun submitAuthAgreement(
        info: AuthRequestInfo,
        respData: AuthAgreementResp?,
        config: FaceAuthConfig,
    ) {
        try {
            val submitRequest = SubmitAgreementRequest().apply {
                transactionId = info.transactionId
                ver = respData?.ver
            }
            val resp = AuthRepo.submitAgreement(submitRequest)
            // The success toast needs both a successful response and data status 1; other results
            // are silent.
            if (resp.isSuccess && resp.data?.status == 1) {
                config.context?.let { ctx ->
                    HMUIToast.toast(ctx, "人脸验证授权成功")
                }
            }
        } catch (t: Throwable) {
            // 捕获错误即可，不需要额外处理
        }
    }

    /**
     * 取消回调通知
     */
    private fun notifyCancelled(authListener: IFaceAuth.OnAuthListener) {
        // Code is null and the message is fixed; notifyCancelled2 sends the identical failure.
        authListener.onAuthFail(null, "取消人脸识别")
    }

    private fun notifyCancelled2(authListener: IFaceAuth.OnAuthListener) {
        authListener.onAuthFail(null, "取消人脸识别")
    }

    /**
     * 重新发起认证
     */
    private fun restartAuth(info: AuthRequestInfo, config: FaceAuthConfig, authListener: IFaceAuth.OnAuthListener) {
        // Runs startAuth on whatever thread invokes the stored callback, unlike
        // submitAgreementThenAuth, which switches to Main.
        startAuth(info, config.context, authListener)
    }

    /**
     * 获取授权协议响应：优先用 info 中已缓存的，否则请求接口
     */
    private suspend fun resolveAgreementResp(info: AuthRequestInfo): AuthAgreementResp? {
        // A cached response in commonInitData wins and no request is made; otherwise
        // fetchAgreement runs and its data, possibly null, is returned.
        return info.requestData?.commonInitData?.authAgreementResponse?.let { resp ->
            Log.i("xxxx,retry is", "${info.requestData?.commonInitData?.retry}")
            resp
        } ?: run {
            val request = AuthAgreementRequest().apply { transactionId = info.transactionId }
            AuthRepo.fetchAgreement(request).data
        }
    }
}
