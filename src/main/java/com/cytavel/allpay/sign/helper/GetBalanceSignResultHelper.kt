/*
 * Polls the balance signing result until the server answers "Y", the retries run out, or the login
 * is rejected. startPolling posts queryResult on a main-thread Handler: immediately the first
 * time, then three seconds apart. queryResult makes the request on the io scheduler and handles
 * the answer on the main thread, calling startPolling again to retry. queryTimes and
 * startQueryTime are shared across these calls and feed the tracking event. Once the activity is
 * gone, neither callback is invoked.
 */
package com.cytavel.allpay.sign.helper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cytavel.allpay.base.net.PayBaseNetClient
import com.cytavel.allpay.sign.model.BalanceSignError
import com.cytavel.allpay.sign.model.api.GetBalanceSignResultRequest
import com.cytavel.allpay.sign.model.entity.BalanceSignResultData
import com.cytavel.allpay.sign.net.PaySignService
import com.cytavel.allpay.sign.ubt.HBSignTrack
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * retryCount is the number of extra queries after the first, so one run makes at most retryCount +
 * 1 requests.
 */
internal class GetBalanceSignResultHelper(var activityReference: WeakReference<Activity>, var retryCount: Int) {
    private var mHandler: Handler? = null
    private var queryTimes = 0
    private var startQueryTime = 0L

    fun startPolling(onSuccess: () -> Unit, onFailed: (code: Int, msg: String?) -> Unit) {
        if (mHandler == null)
            mHandler = Handler(Looper.getMainLooper())

        // Returning here drops the run without calling either callback.
        if (isActivityGone(activityReference)) return
        //第一次查询不需要延时， 后面才需要3秒
        val delay = if (queryTimes == 0) 0L else 3000L

        // Set only while still 0, so elapsed time is measured from the first poll this helper
        // made.
        if (startQueryTime == 0L)
            startQueryTime = System.currentTimeMillis()

        mHandler?.postDelayed({
            queryResult(onSuccess, onFailed)
        }, delay)
    }

    private fun queryResult(onSuccess: () -> Unit, onFailed: (code: Int, msg: String?) -> Unit) {

        val service = PayBaseNetClient.createService(PaySignService::class.java)
        val request = GetBalanceSignResultRequest()

        service.getBalanceSignResult(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BalanceSignResultData>() {

                    override fun onApiSuccess(data: BalanceSignResultData) {
                        super.onApiSuccess(data)
                        if (isActivityGone(activityReference)) return

                        if ("Y" == data.signResult) {
                            track(true)
                            onSuccess.invoke()
                            queryTimes = 0
                        } else {
                            // Example with retryCount 2: queries go out at 0 s, 3 s and 6 s. The
                            // third non-"Y" answer finds queryTimes at 2, which is not below 2, so
                            // it reports a timeout.
                            if (queryTimes < retryCount) {
                                queryTimes++
                                startPolling(onSuccess, onFailed)
                            } else {
                                track(false)
                                queryTimes = 0
                                onFailed.invoke(BalanceSignError.TIMEOUT_ERROR.errorCode,
                                        BalanceSignError.TIMEOUT_ERROR.errorMsg)
                            }
                        }

                    }

                    override fun notLoginOrTokenInvalid() {
                        super.notLoginOrTokenInvalid()
                        if (isActivityGone(activityReference)) return
                        // A rejected login ends the run at once, without any retry.
                        track(false)
                        queryTimes = 0
                        onFailed.invoke(BalanceSignError.NOT_LOGIN.errorCode, BalanceSignError.NOT_LOGIN.errorMsg)
                    }

                    override fun onApiFailed(code: Int, msg: String?) {
                        super.onApiFailed(code, msg)
                        if (isActivityGone(activityReference)) return

                        // A failed request draws on the same retry budget as a pending result, so
                        // the final error is still a timeout.
                        if (queryTimes < retryCount) {
                            queryTimes++
                            startPolling(onSuccess, onFailed)
                        } else {
                            track(false)
                            queryTimes = 0
                            onFailed.invoke(BalanceSignError.TIMEOUT_ERROR.errorCode,
                                    BalanceSignError.TIMEOUT_ERROR.errorMsg)
                        }

                    }

                })

    }

    private fun track(result: Boolean) {
        val endQueryTime = System.currentTimeMillis()
        // queryTimes + 1 turns the retry count into the number of queries made. track is called
        // before queryTimes is reset, so this is the final count.
        HBSignTrack.trackResultInquireTime("com.alphapay.authSignQuery", "013", queryTimes + 1,
                if (result) "True" else "False", "${endQueryTime - startQueryTime}"
        )
    }

    private fun isActivityGone(activityWeakReference: WeakReference<Activity>): Boolean {
        val activity = activityWeakReference.get()
        return activity == null || activity.isDestroyed || activity.isFinishing
    }
}
