/*
 * Saves a third-party authorization with the device's current coordinates, then opens the returned
 * redirect link through WebStarter and closes the screen. On failure, it passes the response code
 * and message to onFailed instead.
 */
package com.cytavel.userbundle.business.ThirdAuth.presenter

import android.content.Context

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.ThirdAuth.UserThirdAuthActivity
import com.cytavel.userbundle.business.ThirdAuth.model.api.UserThirdAuthSaveRequest
import com.cytavel.userbundle.business.ThirdAuth.model.service.UserThirdAuthService
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

class UserThirdAuthPresenterImpl(context: Context, view: UserThirdAuthActivity) : AbstractPresenter(context, view),
    UserThirdAuthPresenter {

    /**
     * Kept as the concrete activity type so that finish() can be called after a successful save.
     */
    var mView: UserThirdAuthActivity = view
    override fun saveThirdAuthInfo(platform:Int) {
        mView.showLoading()
        coroutine.launch {
            // Longitude comes before latitude, matching the order of the request's constructor
            // parameters.
            val userThirdAuthSaveRequest = UserNetClient.instance.createPlatformService(UserThirdAuthService::class.java)
                .saveUserThirdAuth(UserThirdAuthSaveRequest(platform,LocationManager.getInstance().currentLatLng.longitude.toString(),LocationManager.getInstance().currentLatLng.latitude.toString())).await()
            // Hidden before branching so the loading indicator clears on both success and failure.
            mView.hideLoading()
            if (userThirdAuthSaveRequest.isSuccess){
                // A missing response body or link is passed on as an empty string.
                openRedirectUrl(userThirdAuthSaveRequest?.data?.redirectUrl?:"")
                mView.finish()
            } else {
                onFailed(userThirdAuthSaveRequest.code, userThirdAuthSaveRequest.msg)
            }
        }
    }

    override fun openRedirectUrl(redirectUrl: String) {
        WebStarter.from(context).url(redirectUrl).start()

    }


}
