/*
 * Base for signing flows tied to an Activity. startSign runs doSign only when canSign allows it,
 * and subclasses call querySignResult once the user comes back. The query shows a loading dialog,
 * waits three seconds on a main-looper Handler, then asks the sign service about the scene and
 * reports to resultListener and to tracking. Every step after the delay first checks whether the
 * activity is finishing or destroyed and stops silently if so. The loading dialog is created
 * lazily and then reused.
 */
package com.cytavel.allpay.sign.module

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.hello.pet.R
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.base.net.PayBaseNetClient
import com.cytavel.allpay.sign.OnSignResultListener
import com.cytavel.allpay.sign.model.HBSignErrorType
import com.cytavel.allpay.sign.model.api.CheckSignResultRequest
import com.cytavel.allpay.sign.model.entity.SignContractBean
import com.cytavel.allpay.sign.net.PaySignService
import com.cytavel.allpay.sign.ubt.HBSignTrack
import com.cytavel.networking.http.core.callback.ApiObserver

import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseSignModule(val activity: Activity) {
    var signParams: String = ""
    var resultListener: OnSignResultListener? = null
    /**
     * Created on the first showLoading and kept for later calls; it stays null if hideLoading runs
     * first, which makes hideLoading a no-op.
     */
    private var loading: PayLoading? = null
    var currentScene: String = ""
    /**
     * Bound to the main looper, so the delayed query runs on the UI thread whichever thread calls
     * querySignResult.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    abstract fun doSign(originRequest: String)

    /**
     * Gate checked by startSign; returning false makes startSign return without calling doSign or
     * notifying the listener.
     */
    open fun canSign(): Boolean {
        return true
    }

    open fun onBeforeSign() {

    }

    fun startSign(originRequest: String) {
        if (!canSign()) {
            return
        }
        doSign(originRequest)
    }

    fun showLoading(loadingText: String) {
        if (loading == null) {
            loading = PayLoading(activity)
        }
        loading?.showHorizontalLoading(loadingText, false)
    }

    /**
     * Empty hook; HBAliSignModule overrides it to start the result query when the activity
     * resumes.
     */
    open fun onResume() {

    }

    fun hideLoading() {
        // Any exception from dismissing is printed and swallowed, so the listener and tracking
        // calls after hideLoading still run.
        try {
            loading?.dismissHorizontalLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checked before touching the UI or the listener; true once the activity is finishing or
     * destroyed.
     */
    fun isActivityGone(): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * The start time is taken before the 3000 ms delay, so tracked durations include that wait; a
     * reply 500 ms after the request is tracked as 3.5 seconds.
     */
    fun querySignResult(signContractBean: SignContractBean) {
        val scene = signContractBean.sceneType
        val querySignText = activity.getString(R.string.sign_ali_wx_querying)
        showLoading(querySignText)
        val currentTime = System.currentTimeMillis()
        handler.postDelayed({
            checkSignResult(scene, currentTime, signContractBean)
        }, 3000L)
    }

    /**
     * Sends one tracking event; queryTimes is fixed at 1 because one request is made per call, and
     * failMsg is left unset when null. Callers pass 1 for success and 0 for failure.
     */
    private fun trackSignResult(contractBean: SignContractBean, resultCode: Int, queryDuration: Float, failMsg: String?) {
        val signTrackBean = HBSignTrack.SignResultTrackBean()
        signTrackBean.resultCode = resultCode
        signTrackBean.queryDuration = queryDuration
        signTrackBean.queryTimes = 1
        if (failMsg != null) {
            signTrackBean.failMsg = failMsg
        }
        HBSignTrack.pfpResult(contractBean, signTrackBean)
    }

    /**
     * Returns without notifying anyone if the activity is gone when the delay ends; otherwise it
     * sends a request listing just this one scene.
     */
    private fun checkSignResult(currentScene: String, startTime: Long, signContractBean: SignContractBean) {
        if (isActivityGone()) {
            return
        }
        val service: PaySignService = PayBaseNetClient.createService(PaySignService::class.java)
        val request = CheckSignResultRequest()
        request.sceneList = listOf(currentScene)
        // observeOn moves the callbacks to the main thread, so hideLoading and the listener run on
        // the UI thread.
        service.checkSignResult(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<List<*>?>() {

                    override fun onApiSuccess(resultList: List<*>?) {
                        handleSuccess(resultList)
                    }

                    override fun onApiFailed(code: Int, message: String?) {
                        if (isActivityGone()) {
                            return
                        }
                        hideLoading()
                        // A null server message falls back to a fixed failure text, which is also
                        // the text that gets tracked.
                        val msg = message ?: "签约失败"
                        resultListener?.onFail(code, msg)
                        val duration = System.currentTimeMillis() - startTime
                        // Multiplying by 1f turns milliseconds into fractional seconds, so 3250 ms
                        // becomes 3.25.
                        trackSignResult(signContractBean, 0, duration * 1f / 1000, msg)

                    }

                    // Login or token problems are reported with the NOT_LOGIN code and message,
                    // not a server code.
                    override fun notLoginOrTokenInvalid() {
                        if (isActivityGone()) {
                            return
                        }
                        hideLoading()
                        resultListener?.onFail(HBSignErrorType.NOT_LOGIN.getErrorCode(), HBSignErrorType.NOT_LOGIN.getErrorMsg())
                        val duration = System.currentTimeMillis() - startTime
                        trackSignResult(signContractBean, 0, duration * 1f / 1000, HBSignErrorType.NOT_LOGIN.getErrorMsg())
                    }

                    private fun handleSuccess(list: List<*>?) {
                        if (isActivityGone()) {
                            return
                        }
                        hideLoading()
                        val duration: Float = (System.currentTimeMillis() - startTime) * 1f / 1000
                        // A null or empty list counts as failure; any non-empty list counts as
                        // success whatever it contains.
                        if (list.isNullOrEmpty()) {
                            resultListener?.onFail(HBSignErrorType.RES_DATA_EMPTY.getErrorCode(),
                                    HBSignErrorType.RES_DATA_EMPTY.getErrorMsg())
                            trackSignResult(signContractBean, 0, duration, HBSignErrorType.RES_DATA_EMPTY.getErrorMsg())
                        } else {
                            resultListener?.onSuccess()
                            trackSignResult(signContractBean, 1, duration, null)
                        }

                    }
                })
    }


}
