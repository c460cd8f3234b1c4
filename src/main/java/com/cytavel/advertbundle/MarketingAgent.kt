/*
 * Checks a marketing request's action against BusinessAction's whitelist, then sends it through
 * AdRequestService and delivers the response to the caller's ApiObserver on the Android main
 * thread. Both entry points follow the same flow. The deprecated one checks a separately passed
 * action string rather than request.action.
 */
package com.cytavel.advertbundle

import com.cytavel.advertbundle.config.BusinessAction
import com.cytavel.advertbundle.netapi.client.AdvertNetClient
import com.cytavel.advertbundle.netapi.service.AdRequestService
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.callback.ApiObserver

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

object MarketingAgent {
    @JvmStatic
    fun enqueueMarketing(request: BaseApiModel, mustLogin: Boolean? = false, callBack: ApiObserver<Model>) {
        // A rejected action never reaches the network. The observer gets code -1 and the method
        // returns before any subscription is made.
        if (!BusinessAction.isAllowedAction(request.action)) {
            callBack.callbackOnApiFailed(-1, "action 未添加到白名单！")
            return
        }
        (if (mustLogin == true) {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertActionMustLogin(request)
        } else {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertAction(request)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callBack)
    }

    @Deprecated("用enqueueMarketing代替", ReplaceWith("enqueueMarketing(request, mustLogin, callBack)"))
    @JvmStatic
    fun enqueueMarketingAction(action: String, mustLogin: Boolean? = false, request: BaseApiModel, callBack: ApiObserver<Model>) {
        // The whitelist is checked against this action argument, not request.action, so the two
        // can disagree and the request is still sent.
        if (!BusinessAction.isAllowedAction(action)) {
            callBack.callbackOnApiFailed(-1, "action 未添加到白名单！")
            return
        }
        (if (mustLogin == true) {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertActionMustLogin(request)
        } else {
            AdvertNetClient.getMarketingService(AdRequestService::class.java).loadAdvertAction(request)
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callBack)
    }
}
