/*
 * Queries the backend for the payment results of a set of business trade numbers while a
 * PayLoading dialog covers the given activity. queryPayResults sends the request on the io
 * scheduler and delivers results on the main thread through ApiObserver overrides. Each override
 * drops the result when the activity is destroyed or finishing. Success hands PayResultData to
 * onSuccess, while login problems and API errors go to onFailed with a code and message.
 */
package com.cytavel.allpay.paycomponent.dialog

import android.app.Activity
import com.cytavel.allpay.base.dialog.PayLoading
import com.cytavel.allpay.net.HelloAllPayNetClient
import com.cytavel.allpay.net.PayComponetService
import com.cytavel.allpay.paycomponent.model.api.GetPayResultSwitchRequest
import com.cytavel.allpay.paycomponent.model.entity.PayResultData
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CheckPayResultPageSwitchHelper(
    context: Activity
) {

    private var activity: Activity = context
    /**
     * This is replaced on every query call, so callbacks only dismiss the latest dialog.
     */
    private var loading: PayLoading? = null

    private fun isActivityGone(activity: Activity): Boolean {
        return activity.isDestroyed || activity.isFinishing
    }

    fun queryPayResults(businessTradeNos: ArrayList<String>, onSuccess: (PayResultData) -> Unit, onFailed: (Int, String?) -> Unit) {

        var array = try {
            businessTradeNos.toTypedArray()
        } catch (e: Exception) {
            null
        }
        // An empty list, or a failed array conversion, reports -9999 with an empty message and
        // never shows the loader or sends a request.
        if (array.isNullOrEmpty()) {
            onFailed.invoke(-9999, "")
            return
        }

        loading = PayLoading(activity)
        loading?.showLoading()
        HelloAllPayNetClient.createService(PayComponetService::class.java)
            .run {
                getPayResultSwitch(GetPayResultSwitchRequest().also {
                    it.businessTradeNos = array
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ApiObserver<PayResultData>() {
                        override fun onApiSuccess(data: PayResultData) {
                            super.onApiSuccess(data)
                            // When the activity is gone, the loader is not dismissed and neither
                            // callback runs.
                            if (isActivityGone(activity)) return
                            loading?.dismissLoading()
                            onSuccess.invoke(data)
                        }

                        override fun notLoginOrTokenInvalid() {
                            super.notLoginOrTokenInvalid()
                            if (isActivityGone(activity)) return
                            loading?.dismissLoading()
                            // A missing login or an invalid token is reported as -1002 with a
                            // fixed message.
                            onFailed.invoke(-1002, "用户未登录")
                        }

                        override fun onApiFailed(code: Int, msg: String?) {
                            super.onApiFailed(code, msg)
                            if (isActivityGone(activity)) return
                            loading?.dismissLoading()
                            onFailed.invoke(code, msg)
                        }

                    })
            }
    }
}
