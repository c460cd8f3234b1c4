/*
 * Drives an identity-photo certification screen. It uploads the two document photos in parallel,
 * waits until both URLs are back, sends them through ocrPhotoId, and opens a reconfirmation screen
 * with the returned name, number and validity date. Both upload callbacks meet in onUploadSuccess,
 * which shares prosIdPhotoUrl, consIdPhotoUrl and uploadCount. uploadPhotos must reset that state
 * before any result arrives. Separately, submit fetches the masked identity info for display, and
 * onDestroy drops the view so late callbacks no longer reach it.
 */
package com.cytavel.userbundle.business.certificatephone.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.imgupload.model.FileUploadService
import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.certificatephone.CertificateResultReconfirmActivity
import com.cytavel.userbundle.business.certificatephone.datasource.UserCertificatePhotoIdResult
import com.cytavel.userbundle.business.certificatephone.datasource.UserCertificatePhotoService
import com.cytavel.userbundle.business.certificatephone.model.api.UserOkrPhotoIdAction
import com.cytavel.userbundle.business.identityinfo.datasource.UserIdentityService
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoDesensitizationAction
import com.cytavel.userbundle.business.identityinfo.model.entity.UserIdentityInfo
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.launch

class CertificatePhotoPresenterImpl(context: Context, view: CertificatePhotoPresenter.View)
    : AbstractMustLoginPresenter(context, view), CertificatePhotoPresenter {

    /**
     * URL returned by the type 3 upload; empty or null means not yet received in the current
     * round.
     */
    private var prosIdPhotoUrl: String? = null
    private var consIdPhotoUrl: String? = null
    /**
     * Counts successful upload callbacks since the last uploadPhotos; failed uploads never
     * increment it.
     */
    private var uploadCount = 0
    /**
     * Kept nullable so onDestroy can clear it and later async callbacks become no-ops through the
     * safe calls.
     */
    private var view: CertificatePhotoPresenter.View? = view

    override fun submit() {
        getUserIdentityInfo()
    }

    override fun uploadPhotos(prosIdPhoto: String?, consIdPhoto: String?) {
        if (!TextUtils.isEmpty(prosIdPhoto) && !TextUtils.isEmpty(consIdPhoto)) {
            // Reset to empty so onUploadSuccess cannot pair a fresh URL with one left over from an
            // earlier round.
            prosIdPhotoUrl = ""
            consIdPhotoUrl = ""
            view?.showLoading()
            uploadCount = 0
            // upload type 3 carries the prosIdPhoto, type 4 the consIdPhoto
            val prosRequest = FileUploadRequest(prosIdPhoto, 3)
            val consRequest = FileUploadRequest(consIdPhoto, 4)
            // Both uploads start at once and may finish in either order; autoDispose ties each
            // subscription to the presenter's lifecycle.
            UserNetClient.instance.createPlatformService(FileUploadService::class.java)
                    .uploadFile(prosRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDispose())
                    .subscribe(object : ApiObserver<FileUploadResult>(this) {
                        override fun onApiSuccess(data: FileUploadResult) {
                            onUploadSuccess(data, 3)
                        }

                        // Hides loading at once, even if the other upload is still running.
                        override fun onApiFailed(state: Int, msg: String?) {
                            view?.showMessage(msg)
                            view?.hideLoading()
                        }
                    })
            UserNetClient.instance.createPlatformService(FileUploadService::class.java)
                    .uploadFile(consRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(autoDispose())
                    .subscribe(object : ApiObserver<FileUploadResult>(this) {
                        override fun onApiSuccess(data: FileUploadResult) {
                            onUploadSuccess(data, 4)
                        }

                        override fun onApiFailed(state: Int, msg: String?) {
                            view?.showMessage(msg)
                            view?.hideLoading()
                        }
                    })
        } else {
            // Both photo paths are required; view!! throws if this runs after onDestroy.
            view!!.showError(getString(R.string.autonym_phone_empty))
        }
    }

    /**
     * Example: type 4 finishes first, so cons is set, pros is still empty, the count is 1, and it
     * returns. Then type 3 finishes, both URLs are set, and the request is launched. If a returned
     * URL is empty, the count still reaches 2 and only loading is hidden.
     */
    private fun onUploadSuccess(result: FileUploadResult, requestId: Int) {
        uploadCount += 1
        when (requestId) {
            3 -> prosIdPhotoUrl = result.url
            4 -> consIdPhotoUrl = result.url
        }
        if (TextUtils.isEmpty(prosIdPhotoUrl) || TextUtils.isEmpty(consIdPhotoUrl)) {
            if (uploadCount >= 2) {
                view?.hideLoading()
            }
            return
        }
        // Runs in the presenter's coroutine scope from the base class.
        coroutine.launch {
            val response: HiResponse<UserCertificatePhotoIdResult> = UserNetClient.instance.createPlatformService(UserCertificatePhotoService::class.java)
                    .ocrPhotoId(UserOkrPhotoIdAction(prosIdPhotoUrl, consIdPhotoUrl))
                    .await()
            // Loading is hidden before branching, so every outcome clears it.
            view?.hideLoading()
            if (response.isSuccess) {
                val result = response.data
                confirmIdPhotos(result?.name, result?.idNumber, result?.idValidityDate)
            } else if (response.isApiFailed) {
                when (response.code) {
                    // Code 1001 reports success on the view without opening the reconfirmation
                    // screen.
                    1001 -> {
                        view?.showConfirmSuccess()
                    }
                    1002 -> {
                        view?.showUploadError()
                    }
                    else -> view?.showMessage(response.msg)
                }
            }
        }
    }

    override fun confirmIdPhotos(realName: String?, idNum: String?, validDate: String?) {
        // Requires the presenter's context to be an Activity, since the cast fails otherwise.
        CertificateResultReconfirmActivity.start(context as Activity, prosIdPhotoUrl,
                consIdPhotoUrl, realName, idNum, validDate)
    }

    /**
     * Path taken by submit: fetches desensitized identity info and shows it, with loading around
     * the call.
     */
    private fun getUserIdentityInfo() {
        view?.showLoading()
        coroutine.launch {
            val response: HiResponse<UserIdentityInfo> = UserNetClient.instance.createPlatformService(UserIdentityService::class.java)
                    .fetchDesensitizedUserInfo(GetUserInfoDesensitizationAction())
                    .await(this@CertificatePhotoPresenterImpl)
            view?.hideLoading()
            if (response.isSuccess) {
                // Missing fields are shown as empty strings, not null.
                view?.showIdInfo(response.data?.realName ?: "", response.data?.personalId ?:"")
            } else if (response.isApiFailed) {
                view?.showMessage(response.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, every view?. call above does nothing.
        view = null
    }


}
