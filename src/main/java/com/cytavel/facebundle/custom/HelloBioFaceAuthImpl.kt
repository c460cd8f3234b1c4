/*
 * Opens a face-verification screen for a caller and reports the outcome, and also offers a loading
 * dialog tied to the last context used to open that screen. On first use, authenticate opens
 * HelloFaceVerifyAct through ResultRequest. Once startNewProcess or startNewProcessImmediately has
 * run, the shared newProcessStarted flag sends every later call to HelloFaceVerifyActP instead.
 * Each launch puts the transaction id, extension info, public key and verify type into Intent
 * extras, and the result extras become onAuthSuccess or onAuthFail on the listener. Each launch
 * overwrites contextRef, and showLoading reads it, so the dialog appears on the most recent
 * context.
 */
package com.cytavel.facebundle.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.facebundle.IFaceAuth
import com.cytavel.facebundle.custom.help.HLRouterCallback
import com.cytavel.facebundle.custom.help.ResultRequest
import com.cytavel.facebundle.model.AuthRequestInfo
import com.cytavel.facebundle.model.HelloBioAuthExtInfo
import com.cytavel.facebundle.model.api.AuthProcessRequest
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Being an object, its flag, context reference and dialog are shared by every caller in the
 * process.
 */
object HelloBioFaceAuthImpl : LoadingView, IFaceAuth {
    /**
     * Weak, so it does not keep the launching Activity alive; once that Activity is collected,
     * showLoading does nothing.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Set by showLoading and cleared by hideLoading, but only when the dialog was still showing.
     */
    private var loadingDialog: HMUILoadingDialog? = null
    // Once the new process has been started, later authentications go straight to it
    private var newProcessStarted = false

    /**
     * A null context returns without calling the listener, so the caller gets no result at all in
     * that case.
     */
    override fun authenticate(
        activity: Context?,
        data: AuthRequestInfo,
        listener: IFaceAuth.OnAuthListener?
    ) {
        if (activity == null) return
        if (newProcessStarted) {
            startNewProcessImmediately(activity, data, listener)
            return
        }
        // Stored before launching so that showLoading can show its dialog on this screen.
        contextRef = WeakReference(activity)
        val intent = Intent(
            activity,
            HelloFaceVerifyAct::class.java
        )
        intent.putExtra("request_transactionId", data.transactionId)
        // The nullable cast passes null through, but it throws ClassCastException if extInfo is
        // present and not Serializable.
        val extInfo =
            data.requestData?.helloBioAuthInitData?.extInfo as Serializable?
        intent.putExtra("face_verify_ext", extInfo)
        intent.putExtra("rsa_public_key", data.requestData?.helloBioAuthInitData?.videoPublicKey)
        // When no auth type is supplied, the verify type falls back to
        // Constants.errorCodeCameraOpen.
        intent.putExtra("face_verify_type", data.requestData?.helloBioAuthInitData?.authType ?: Constants.errorCodeCameraOpen)
        // The cast throws if the context is not an Activity, for example an application context.
        val router = ResultRequest(activity as Activity)
        val hlRouterCallback = object : HLRouterCallback{
            override fun onResult(requestCode: Int, data: Intent?) {
                val succeed = data?.getBooleanExtra(Constants.VERIFY_SUCCEED_KEY, false)
                // With a null result Intent, the safe call yields null and toString() gives the
                // text "null" as the code; an Intent that has no code extra gives "-1".
                val code =  data?.getIntExtra(Constants.RESULT_CODE_KEY, -1).toString()
                val message = data?.getStringExtra(Constants.RESULT_MESSAGE_KEY)
                Log.i("xxxx,","HLRouterCallback succeed is "+succeed)
                Log.i("xxxx,","HLRouterCallback code is "+code)
                Log.i("xxxx,","HLRouterCallback message is "+message)
                // succeed is a Boolean?, so a null Intent and a false flag both take the failure
                // branch.
                if(succeed == true){
                    listener?.onAuthSuccess()
                }else{
                    listener?.onAuthFail(code,message)
                }
            }

            override fun onCancel() {

            }

            override fun onComplete() {

            }

        }
        // The result comes back through hlRouterCallback.onResult, whatever request code 1 is
        // paired with.
        router.startRequest(intent, 1, hlRouterCallback)
    }
    /**
     * Uses plain startActivityForResult, so no listener is called here and the result goes to the
     * calling Activity's onActivityResult. A null transaction id or public key returns before the
     * flag is set.
     */
    fun startNewProcess(
        activity: Context?,
        transactionId: String?,
        rsaPublicKey: String?,
        extInfo: HelloBioAuthExtInfo?,
        authType : Int?
    ) {
        if (activity == null) return
        if (transactionId == null || rsaPublicKey == null) return
        contextRef = WeakReference(activity)
        val intent = Intent(
            activity,
            HelloFaceVerifyActP::class.java
        )
        intent.putExtra("request_transactionId", transactionId)
        intent.putExtra("face_verify_ext", extInfo as Serializable?)
        // A newly built AuthProcessRequest is serialized and sent as base_net_json.
        val request = AuthProcessRequest()
        val requestJson = JsonUtils.objectToJson(request)
        Log.i("xxxx,","startNewProcess requestJson is "+requestJson)
        intent.putExtra("base_net_json",requestJson)
        intent.putExtra("rsa_public_key", rsaPublicKey)
        intent.putExtra("face_verify_type", authType ?: Constants.errorCodeCameraOpen)
        intent.putExtra("env_tag", EnvironmentManger.getInstance().environmentName)

        (activity as Activity?)!!.startActivityForResult(intent, Constants.errorCodeCancelled)
        // Set only after the launch call returns, so if that call throws, later authentications
        // keep using HelloFaceVerifyActP's predecessor path.
        newProcessStarted = true
    }
    /**
     * Handles results the same way as authenticate, but targets HelloFaceVerifyActP and also
     * passes base_net_json and env_tag.
     */
    private fun startNewProcessImmediately(
        activity: Context?,
        data: AuthRequestInfo,
        onAuthListener: IFaceAuth.OnAuthListener?
    ) {
        if (activity == null) return
        contextRef = WeakReference(activity)
        val intent = Intent(
            activity,
            HelloFaceVerifyActP::class.java
        )
        intent.putExtra("request_transactionId", data.transactionId)
        val extInfo =
            data.requestData?.helloBioAuthInitData?.extInfo
        intent.putExtra("face_verify_ext", extInfo as Serializable?)
        val request = AuthProcessRequest()
        val requestJson = JsonUtils.objectToJson(request)
        Log.i("xxxx,","startNewProcess requestJson is "+requestJson)
        intent.putExtra("base_net_json",requestJson)

        intent.putExtra("rsa_public_key", data.requestData?.helloBioAuthInitData?.videoPublicKey)
        intent.putExtra("face_verify_type", data.requestData?.helloBioAuthInitData?.authType ?: Constants.errorCodeCameraOpen)
        intent.putExtra("env_tag", EnvironmentManger.getInstance().environmentName)
        val router = ResultRequest(activity as Activity)
        val hlRouterCallback = object : HLRouterCallback{
            override fun onResult(requestCode: Int, data: Intent?) {
                val succeed = data?.getBooleanExtra(Constants.VERIFY_SUCCEED_KEY, false)
                val code =  data?.getIntExtra(Constants.RESULT_CODE_KEY, -1).toString()
                val message = data?.getStringExtra(Constants.RESULT_MESSAGE_KEY)
                Log.i("xxxx,","startNewProcessImmediately succeed is "+succeed)
                Log.i("xxxx,","startNewProcessImmediately code is "+code)
                Log.i("xxxx,","startNewProcessImmediately message is "+message)
                if(succeed == true){
                    onAuthListener?.onAuthSuccess()
                }else{
                    onAuthListener?.onAuthFail(code,message)
                }
            }

            override fun onCancel() {

            }

            override fun onComplete() {

            }

        }
        router.startRequest(intent, 1, hlRouterCallback)
        // This is already true whenever authenticate routes here, so setting it again changes
        // nothing on that path.
        newProcessStarted = true
    }
    /**
     * The cast throws for a non-Activity context; the catch logs that and shows nothing.
     */
    override fun showLoading() {
        try {
            contextRef?.get()?.run {
                if (!(this as Activity).isFinishing) {
                    loadingDialog = HMUILoadingDialog.Builder(this)
                        .build().apply {
                            setCanceledOnTouchOutside(true)
                            setCancelable(true)
                            show()
                        }
                }
            }
        } catch (e: java.lang.Exception) {
            HiLogger.debug(e.message)
        }
    }

    /**
     * The reference is kept if the dialog was already dismissed, for example by a touch outside
     * it, until the next showLoading replaces it.
     */
    override fun hideLoading() {
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
                loadingDialog = null
            }
        }
    }
}
