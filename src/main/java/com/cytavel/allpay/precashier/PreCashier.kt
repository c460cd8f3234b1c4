/*
 * Entry point for the pre-cashier: one call opens the channel-picking dialog, and the other
 * fetches the pay channel list and turns it into a result with a default channel. The fetch builds
 * its request through PreCashierDataHelper, runs on the IO scheduler and is observed on the main
 * thread, so the callback runs on the main thread. Server data goes through buildChannelResult.
 * Failures and login problems fall back to a fixed default list.
 */
package com.cytavel.allpay.precashier

import android.app.Activity
import com.cytavel.allpay.net.HelloAllPayNetClient
import com.cytavel.allpay.net.PayComponetService
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.precashier.entity.PreCashierChannelDataResult
import com.cytavel.allpay.precashier.entity.PreCashierDialogRequest
import com.cytavel.allpay.precashier.entity.PreCashierRequest
import com.cytavel.allpay.precashier.helper.PreCashierDataHelper
import com.cytavel.allpay.precashier.helper.PreCashierDialogHelper
import com.cytavel.networking.http.core.callback.ApiObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PreCashier {
    /**
     * Each call creates a new PreCashierDialogHelper, and the callback receives the channel picked
     * there, which may be null.
     */
    fun showPreCashierDialog(context: Activity, request: PreCashierDialogRequest, callback: (PayTypeBean?) -> Unit) = PreCashierDialogHelper().show(context, request, callback)

    fun getPreCashierChannelData(context: Activity, model: PreCashierRequest, callback: (PreCashierChannelDataResult?) -> Unit) {
        HelloAllPayNetClient.createService(PayComponetService::class.java)
            .getPayTypeList(PreCashierDataHelper.buildPayTypeListRequest(context, model))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<PayTypeData>() {
                override fun onApiSuccess(data: PayTypeData) {
                    super.onApiSuccess(data)
                    var result: PreCashierChannelDataResult?
                    val channelList = data.channelList
                    // An empty or missing channel list gives null rather than the default list.
                    // buildChannelResult can also return null when no channel qualifies.
                    if (channelList.isNullOrEmpty()) result = null else {
                        result = PreCashierDataHelper.buildChannelResult(context, model.amount, data)
                    }
                    callback(result)
                }

                override fun onApiFailed(code: Int, msg: String?) {
                    super.onApiFailed(code, msg)
                    var result: PreCashierChannelDataResult?
                    if (4005 == code) {
                        result = null
                    } else {
                        result = PreCashierDataHelper.createDefaultChannelResult()
                    }
                    callback(result)
                }


                override fun notLoginOrTokenInvalid() {
                    super.notLoginOrTokenInvalid()
                    // A login or token failure still yields the default list rather than null.
                    callback(PreCashierDataHelper.createDefaultChannelResult())
                }
            })
    }
}
