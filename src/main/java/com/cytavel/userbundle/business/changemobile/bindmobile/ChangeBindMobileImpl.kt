/*
 * Presenter that rebinds a user's mobile number, either by confirming the old number or by binding
 * a new one. Both paths show loading, run a request on the presenter's coroutine scope and hide
 * loading before acting on the result. A successful new-number bind merges the returned
 * credentials into the login info cached in SPHandle, mirrors it to the DB and restarts the TCP
 * socket with the new token and key. It then broadcasts the new number and either runs the ZmFree
 * check or finishes the view. Error code 6005 sends the user through identity verification, which
 * retries the same request with the returned auth token.
 */
package com.cytavel.userbundle.business.changemobile.bindmobile

import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.corebundle.net.CKNetworkingHelper
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.changemobile.ChangeMobileService
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileBindAction
import com.cytavel.userbundle.business.confirmphone.ConfirmPhoneService
import com.cytavel.userbundle.business.confirmphone.model.api.ConfirmOldMobileBindAction
import com.cytavel.userbundle.business.login.check.zmfree.ILoginCheckZmFree
import com.cytavel.userbundle.business.login.check.zmfree.LoginCheckZmFreeImpl
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.environment.UserComponent
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils

import com.hello.pet.R

import kotlinx.coroutines.launch

class ChangeBindMobileImpl(context: Context, val view: IChangeBindMobile.View) : AbstractMustLoginPresenter(context, view as ErrorMessageView), IChangeBindMobile {

    /**
     * Lazy, so LoginCheckZmFreeImpl is built only when a ZmFree check runs; the view must also
     * implement ILoginCheckZmFree.View or that first access throws ClassCastException.
     */
    private val loginCheckZmFreeLazy = lazy { LoginCheckZmFreeImpl(context, view as ILoginCheckZmFree.View) }

    private val loginCheckZmFree get() = loginCheckZmFreeLazy.value

    override fun bindMobile(bindPhone: String?, code: String?) {
        onChangeBindOldMobile(bindPhone, code)
    }

    override fun bindMobileWithFlag(
        mobile: String?,
        smsCode: String?,
        isNeedCheckZmFree: Boolean
    ) {
        onChangeBindNewMobile(ChangeMobileBindAction(mobile, smsCode), isNeedCheckZmFree)
    }

    override fun isDestroy(): Boolean {
        // When a lifecycle owner exists, its DESTROYED state decides; otherwise the base class
        // answers.
        return if (lifecycleOwner != null) lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED else super.isDestroy()
    }

    private fun onChangeBindOldMobile(bindPhone: String?, code: String?) {
        // If the cached login info parses to null, this returns before loading is shown and no
        // request is sent.
        val loginInfo = JsonUtils.jsonToObject(
            SPHandle.getInstance(context, "sp_user_login_success_userinfo").getString("user_login_success_userinfo"),
            LoginInfo::class.java
        ) ?: return
        view.showLoading()
        coroutine.launch {
            // Sends the entered phone and code together with the cached aliMobile, which
            // nullToEmpty turns into an empty string when it is null.
            val response = UserNetClient.instance.createPlatformService(ConfirmPhoneService::class.java).confirmOldMobileBind(
                ConfirmOldMobileBindAction(
                    bindPhone,
                    EmptyUtils.nullToEmpty(loginInfo.aliMobile),
                    code,
                )
            ).await()
            view.hideLoading()
            // Responses that are neither a success nor an API failure show no message and leave
            // the view open.
            if (response.isSuccess) {
                if (UserUtils.isZmxyFreeAvailable(loginInfo)) {
                    // After a confirmed old number, the ZmFree check runs with mode 2 whenever it
                    // is available; the finish is left to that flow.
                    loginCheckZmFree.loadAccountAndProceed(2, loginInfo.zmxyFreeResult, null)
                } else {
                    view.finish()
                }
            } else if (response.isApiFailed) {
                view.showMessage(response.msg)
            }
        }
    }

    /**
     * Only token, key and ticket are taken from the response when cached info exists; with no
     * cache, the response is stored whole. The caller passes request.mobile as smsCode, so the
     * stored mobile and account become the new number.
     */
    private fun persistLoginInfo(response: LoginInfo, smsCode: String?): LoginInfo {
        val loginInfo = JsonUtils.jsonToObject(
            SPHandle.getInstance(context, "sp_user_login_success_userinfo").getString("user_login_success_userinfo"),
            LoginInfo::class.java
        )?.apply {
            token = response.token
            key = response.key
            ticket = response.ticket
        } ?: response
        loginInfo.mobile = smsCode

        val loginInfoJson = JsonUtils.objectToJson(loginInfo)
        // The same JSON goes to SPHandle and the DB so both stores hold identical login info.
        SPHandle.getInstance(context, "sp_user_login_success_userinfo").putString("user_login_success_userinfo", loginInfoJson)
        DBAccessor.getInstance().userAccessor.setLoginInfo(loginInfoJson)
        DBAccessor.getInstance().userAccessor.setAccount(smsCode)
        return loginInfo
    }

    /**
     * Re-entered from verifyBindNewMobile with request.authToken set after identity verification
     * succeeds.
     */
    private fun onChangeBindNewMobile(request: ChangeMobileBindAction, isNeedCheckZmFree: Boolean) {
        view.showLoading()
        coroutine.launch {
            val response =
                UserNetClient.instance.createPlatformService(ChangeMobileService::class.java).changeMobileBind(request)
                    .await()
            view.hideLoading()
            if (response.isSuccess) {
                // 持久化LoginInfo
                val loginInfo = persistLoginInfo(response.data, request.mobile)

                // TCP socket连接
                val netData = NetData()
                    .setGuid(loginInfo.guid)
                    .setClientId(ClientIdUtils.getClientId(context))
                    .setToken(loginInfo.token)
                    .setKey(loginInfo.key)
                val tcpInfo = TcpInfo().apply {
                    tcpServer = UserComponent.getInstance().environment.tcpServer
                    tcpPort = UserComponent.getInstance().environment.tcpPort
                }
                CKNetworkingHelper.startSocket(context, false, netData, tcpInfo)

                handleBindSuccess(loginInfo, isNeedCheckZmFree)
            } else if (response.isApiFailed) {
                // Code 6005 reads authUrl and authToken from response.data, so that payload must
                // be present on this failure.
                if (response.code == 6005) {
                    verifyBindNewMobile(response.data.authUrl, response.data.authToken, request.mobile, request, isNeedCheckZmFree)
                } else {
                    onApiFailed(response.code, response.msg)
                }
            }
        }
    }

    /**
     * The only caller passes the non-null result of persistLoginInfo, so response!! holds on that
     * path.
     */
    private fun handleBindSuccess(response: LoginInfo?, isNeedCheckZmFree: Boolean) {
        HMUIToast.toastSuccess(context, getString(R.string.change_mobile_success))
        // The extra carries the mobile written by persistLoginInfo, which is the number just
        // bound.
        val intent = Intent("com.talrelia.mobile.change")
        intent.putExtra("newMobile", response!!.mobile)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // Unlike the old-number path, the ZmFree check here also needs isNeedCheckZmFree;
        // otherwise the view finishes.
        if (isNeedCheckZmFree && UserUtils.isZmxyFreeAvailable(response)) {
            loginCheckZmFree.loadAccountAndProceed(2, response.zmxyFreeResult, null)
        } else {
            view.finish()
        }
    }

    private fun verifyBindNewMobile(
        authUrl: String?,
        authToken: String?,
        mobile: String?,
        request: ChangeMobileBindAction,
        isNeedCheckZmFree: Boolean
    ) {
        // Both values are required to start verification; if either is missing, a generic failure
        // is shown and nothing is retried.
        if (authUrl.isNullOrEmpty() || authToken.isNullOrEmpty()) {
            view.showMessage(getString(R.string.change_mobile_fail))
            return
        }
        // On success the same request object is reused with the new token, so another 6005 reply
        // starts verification again.
        UserEntityVerifyInterceptor.verify(context, authUrl, authToken, mobile,
            { token: String ->
                request.authToken = token
                onChangeBindNewMobile(request, isNeedCheckZmFree)
            },
            {
                view.showMessage(getString(R.string.user_string_account_verify_fail))
            }
        )
    }
}
