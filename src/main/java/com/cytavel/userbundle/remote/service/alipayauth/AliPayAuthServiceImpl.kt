/*
 * Starts and queries Alipay authorization and real-name verification, and reports each outcome to
 * the caller as an integer result code. The activity-based authorization first submits the scope
 * to the platform service to get an order string. It then passes that string to
 * AliAuthAgentGrantStatus and relays the grant result on the UI thread. The three real-name entry
 * points store the caller's callback in the shared AutonymUtil listener map under a fresh UUID,
 * and pass only that key on to a presenter or activity. The status query maps the cert-status
 * response and its failure paths straight to codes.
 */
package com.cytavel.userbundle.remote.service.alipayauth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cytavel.aliauth.model.AliAuthAgentGrantStatus
import com.cytavel.aliauth.model.IAuthGrantListener
import com.cytavel.aliauth.model.entity.AliAuthResultModel
import com.cytavel.aliauth.model.entity.AuthOrderInfo
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.user.service.services.alipayauth.IAliPayAuthService
import com.cytavel.user.service.services.alipayauth.listener.OnAlipayAuthListener
import com.cytavel.user.service.services.alipayauth.model.AuthInfo
import com.cytavel.user.service.services.alipayauth.model.AutonymInfo
import com.cytavel.user.service.services.alipayauth.model.CertScope
import com.cytavel.userbundle.account.model.AliService
import com.cytavel.userbundle.account.model.api.GetCertstatusAction
import com.cytavel.userbundle.account.model.entity.CertstatusInfo
import com.cytavel.userbundle.business.autonym.AutoymService
import com.cytavel.userbundle.business.autonym.system.AutonymActivity
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity
import com.cytavel.userbundle.business.autonym.system.model.api.AutonymAuthAction
import com.cytavel.userbundle.business.autonym.system.presenter.AlipayAuthDelegate
import com.cytavel.userbundle.business.autonym.system.presenter.AlipayFastAuthPresenterImpl
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil
import com.cytavel.userbundle.business.login.model.entity.AuthInfo as LoginAuthInfo
import com.cytavel.userbundle.net.UserNetClient
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class AliPayAuthServiceImpl: IAliPayAuthService {

    /**
     * Codes sent to apiCallback: 0 with an AuthInfo holding the Alipay auth code when the grant
     * succeeds, 1 if the activity is finishing when the order string arrives, 2 when the server
     * returns no usable order string or the request fails, and 3 when the Alipay grant fails.
     */
    override fun startAlipayAuthInActivity(context: Activity, certScope: CertScope, apiCallback: (Int, AuthInfo?) -> Unit) {
        // The response is observed on the main thread, so the isFinishing check and the early
        // callbacks run there.
        UserNetClient.createPlatformService(AutoymService::class.java).submitAutonymAuth(
            AutonymAuthAction(certScope.str)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<LoginAuthInfo>() {


            override fun onApiSuccess(t: LoginAuthInfo?) {
                handleAuthInfo(t)
            }

            private fun handleAuthInfo(authInfo: LoginAuthInfo?) {
                // The base observer's success handling runs before the checks below, even when the
                // result is null.
                super.onApiSuccess(authInfo)
                // A null response and an empty infoStr both give code 2, the same code as a
                // network failure, so the caller cannot tell these cases apart.
                if (authInfo == null || TextUtils.isEmpty(authInfo.infoStr)) {
                    apiCallback?.invoke(
                        2,
                        null
                    )
                    return
                }
                // This is checked after the network round trip because the activity may have been
                // closed while waiting, and the grant request below is built with this activity.
                if (context.isFinishing) {
                    apiCallback?.invoke(
                        1,
                        null
                    )
                    return
                }
                val authOrderModel = AuthOrderInfo()
                authOrderModel.orderInfo = authInfo.infoStr
                // Both grant outcomes are posted through runOnUiThread, so the caller gets codes 3
                // and 0 on the UI thread whichever thread the grant reports on.
                AliAuthAgentGrantStatus(context).startGrantAuthRequest(
                    authOrderModel,
                    object : IAuthGrantListener {
                        override fun grantFail(aliAuthResultModel: AliAuthResultModel) {
                            context.runOnUiThread {
                                notifyGrantFailed()
                            }
                        }

                        override fun grantSuccess(aliAuthResultModel: AliAuthResultModel) {
                            context.runOnUiThread {
                                notifyGrantSuccess(aliAuthResultModel)
                            }
                        }

                        private fun notifyGrantFailed() {
                            apiCallback?.invoke(
                                3,
                                null
                            )
                        }

                        // Only authCode is taken from the Alipay result; the other fields of the
                        // result model are not passed on.
                        private fun notifyGrantSuccess(aliAuthResultModel: AliAuthResultModel) {
                            apiCallback?.invoke(
                                0,
                                AuthInfo(aliAuthResultModel.authCode)
                            )
                        }
                    })
            }
            override fun onApiFailed(code: Int, msg: String?) {
                super.onApiFailed(code, msg)
                apiCallback?.invoke(
                    2,
                    null
                )
            }
        })
    }

    override fun startAlipayAuth(
        context: Context,
        scope: CertScope?,
        listener: OnAlipayAuthListener
    ) {
        // The whole flow is handed to AlipayAuthDelegate. Unlike startAlipayAuthInActivity, it
        // accepts a null scope and reports through the listener interface instead of an
        // integer-code callback.
        AlipayAuthDelegate(context, scope).authorize(listener)
    }

    override fun startAlipayAutonym(
        context: Context,
        certScope: CertScope?,
        apiCallback: (Int, AutonymInfo?) -> Unit
    ) {
        // 以uuid为键登记回调，认证流程通过该键取回回调
        val authPresenter = AlipayFastAuthPresenterImpl()
        // The listeners are initialised first and then read with a non-null assertion. The random
        // UUID keeps separate flows from overwriting each other's callbacks, and each entry pairs
        // the callback with an AtomicInteger that starts at 1.
        AutonymUtil.initListeners()
        val uuid = UUID.randomUUID().toString()
        AutonymUtil.getListeners()!![uuid] = Pair(apiCallback, AtomicInteger(1))

        // initialize gives the presenter the context, key and scope before requestAuthInfo starts
        // the request.
        authPresenter.initialize(context, uuid, certScope)
        authPresenter.requestAuthInfo()
    }

    override fun startAutonym(
        context: Context,
        subTitle: String,
        certScope: CertScope?,
        function: (Int, AutonymInfo?) -> Unit
    ) {
        // Registration works as in startAlipayAutonym, but here the flow runs inside
        // AutonymFastActivity, which receives the subtitle, key and scope.
        AutonymUtil.initListeners()
        val uuid = UUID.randomUUID().toString()
        AutonymUtil.getListeners()!![uuid] = Pair(function, AtomicInteger(1))
        AutonymFastActivity.startWithSubtitle(context, subTitle, uuid, certScope)
    }

    override fun queryAlipayAutonym(
        context: Context,
        apiCallback: (Int, AutonymInfo?) -> Unit
    ) {
        // Codes: 0 with an AutonymInfo built from certStatus when a body comes back, 2 for a null
        // body or a failed call, and 4 when the observer reports that the user is not logged in or
        // the token is invalid.
        UserNetClient.createPlatformService(AliService::class.java)
            .certStatus(GetCertstatusAction()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<CertstatusInfo?>() {
                override fun onApiSuccess(t: CertstatusInfo?) {
                    handleCertStatus(t)
                }

                private fun handleCertStatus(certstatusInfo: CertstatusInfo?) {
                    // The base success handling runs first, and only then is the body checked for
                    // null.
                    super.onApiSuccess(certstatusInfo)
                    if (certstatusInfo == null) {
                        apiCallback?.invoke(
                            2,
                            null
                        )
                        return
                    }
                    apiCallback?.invoke(
                        0,
                        AutonymInfo(certstatusInfo.certStatus)
                    )
                }

                override fun callBackNotLoginOrTokenInvalid() {
                    super.callBackNotLoginOrTokenInvalid()
                    apiCallback?.invoke(
                        4,
                        null
                    )
                }

                override fun onApiFailed(code: Int, msg: String?) {
                    super.onApiFailed(code, msg)
                    apiCallback?.invoke(
                        2,
                        null
                    )
                }
            })
    }

    override fun startAlipayAutonymSimple(context: Context, apiCallback: (Int, AutonymInfo?) -> Unit) {
        // The callback is registered as in the other autonym entries. AutonymActivity is then
        // started with a Bundle that carries the key under "callbackKey" and the fast open type
        // under "openType", with no scope or subtitle.
        AutonymUtil.initListeners()
        val uuid = UUID.randomUUID().toString()
        AutonymUtil.getListeners()!![uuid] = Pair(apiCallback, AtomicInteger(1))

        val bundle = Bundle().apply {
            putString("callbackKey", uuid)
            putInt("openType", AutonymFastActivity.openTypeFast)
        }
        AutonymActivity.start(context, bundle)
    }
}
