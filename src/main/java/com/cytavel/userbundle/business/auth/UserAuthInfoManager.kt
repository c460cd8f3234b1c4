/*
 * Sends two authorization requests in coroutines and reports the outcome to listeners only while a
 * bound Activity is still alive. bindActivity must be called first, because both request methods
 * return without sending anything or calling their listener when no Activity is stored. Each
 * request awaits the service call and checks the Activity again once the response arrives. It then
 * dispatches to success or error callbacks. When the Activity reaches ON_DESTROY, outstanding
 * coroutines are cancelled.
 */
package com.cytavel.userbundle.business.auth

import android.app.Activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.net.UserInfoNetClient
import com.cytavel.user.service.services.account.userinfo.listener.OnUserAuthCodeListener
import com.cytavel.userbundle.business.auth.listener.OnGetUserAuthCodeListener
import com.cytavel.userbundle.business.auth.model.api.GetUserAuthCodeRequest
import com.cytavel.userbundle.business.auth.model.api.UserAllowAuthRequest
import com.cytavel.userbundle.business.auth.model.service.UserAuthInfoService

import kotlinx.coroutines.launch

class UserAuthInfoManager : LifecycleObserver {

    private val coroutineSupport: CoroutineSupport = CoroutineSupport()

    private var activity: Activity? = null

    /**
     * The cast requires the Activity to implement LifecycleOwner; any other Activity throws
     * ClassCastException here.
     */
    fun bindActivity(activity: Activity) {
        (activity as LifecycleOwner).lifecycle.addObserver(this)
        this.activity = activity
    }

    fun userAllowAuth(secretId: String, accessLevel: String, listener: OnUserAuthCodeListener) {
        val currentActivity = this.activity ?: return
        // Unlike getUserAuthInfo, this also skips the request when the Activity is already
        // finishing or destroyed.
        if (currentActivity.isDestroyed || currentActivity.isFinishing) return
        coroutineSupport.launch {
            UserInfoNetClient
                    .createService(UserAuthInfoService::class.java)
                    .userAuthRequest(UserAllowAuthRequest().apply {
                        this.secretId = secretId
                        this.accessLevel = accessLevel
                    })
                    .await()
                    .apply {
                        if (isSuccess) {
                            // The Activity may die while the request is in flight, so it is
                            // re-checked before each callback; return@launch ends the coroutine
                            // without notifying the listener.
                            if (currentActivity.isDestroyed || currentActivity.isFinishing) return@launch
                            listener.onUserAuthCodeSuccess(data)
                        }
                        // isSuccess and isApiFailed are tested separately, so a response for which
                        // neither is true reaches no callback.
                        if (isApiFailed) {
                            if (currentActivity.isDestroyed || currentActivity.isFinishing) return@launch
                            listener.onUserAuthCodeError(code, msg)
                        }
                    }
        }
    }

    fun getUserAuthInfo(secretId: String, accessLevel: String, listener: OnGetUserAuthCodeListener) {
        val currentActivity = this.activity ?: return
        coroutineSupport.launch {
            UserInfoNetClient
                    .createService(UserAuthInfoService::class.java)
                    .getUserAuthInfoRequest(GetUserAuthCodeRequest().apply {
                        this.secretId = secretId
                        this.accessLevel = accessLevel
                    })
                    .await()
                    .apply {
                        if (isSuccess) {
                            if (currentActivity.isDestroyed || currentActivity.isFinishing) return@launch
                            listener.onSuccess(data)
                        }
                        if (isApiFailed) {
                            if (currentActivity.isDestroyed || currentActivity.isFinishing) return@launch
                            // Codes 1101 and 1102 go to onRetry with data.authorizedCopy and an
                            // empty third argument; for example, 1102 calls onRetry, while 1103
                            // calls onError with the message.
                            when (code) {
                                CODE_1101,
                                CODE_1102 -> {
                                    listener.onRetry(code, data.authorizedCopy, "")
                                }
                                else -> {
                                    listener.onError(code, msg)
                                }
                            }
                        }
                    }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelRequest() {
        // Cancelling happens only if an Activity was bound, since without one no request could
        // have been launched.
        if (activity != null) {
            coroutineSupport.cancelChildren()
        }
    }

    /**
     * Of these codes, only CODE_1101 and CODE_1102 are used inside this class.
     */
    companion object {
        const val CODE_1001 = 1001
        const val CODE_1101 = 1101
        const val CODE_1102 = 1102
        const val CODE_1103 = 1103
        const val CODE_1104 = 1104
        const val CODE_NEGATIVE_ONE = -1
    }

}
