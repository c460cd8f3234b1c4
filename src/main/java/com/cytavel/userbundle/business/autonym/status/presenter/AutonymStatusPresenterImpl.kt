/*
 * Implements the status-screen presenter by launching each request in the base class's coroutine
 * and passing results to the view. Each request shows loading first and hides it when the response
 * arrives. It then branches: isSuccess drives the normal display, isApiFailed drives an empty or
 * failure display, and any other outcome shows nothing more. Identity info is reloaded on every
 * onResume, and onDestroy clears the view.
 */
package com.cytavel.userbundle.business.autonym.status.presenter

import android.content.Context

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.autonym.AutoymService
import com.cytavel.userbundle.business.autonym.status.listener.OnCertificateListener
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymCanRenameAction
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymGetCertificateAction
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymSetCertificateAction
import com.cytavel.userbundle.business.autonym.status.model.api.CertificateInfo
import com.cytavel.userbundle.business.certificatephone.CertificatePhotoActivity
import com.cytavel.userbundle.business.identityinfo.datasource.UserAutonymStatusService
import com.cytavel.userbundle.business.identityinfo.datasource.UserIdentityService
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoDesensitizationAction
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoPhotoIdAction
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

/**
 * The view reaches the base class only as an ErrorMessageView. This class keeps its own typed copy
 * in the field below.
 */
class AutonymStatusPresenterImpl(context: Context?, view: AutonymStatusPresenter.View?, private val desUrl: String?): AbstractMustLoginPresenter(context, view as ErrorMessageView?), AutonymStatusPresenter {

    /**
     * Mutable so onDestroy can release it. Every use goes through a safe call.
     */
    private var view: AutonymStatusPresenter.View? = view

    private fun refreshIdentity() {
        fetchIdentityInfo()
    }

    /**
     * Runs both queries one after another in a single coroutine. Loading stays visible until both
     * return, and the photo query starts only after the identity query finishes.
     */
    private fun fetchIdentityInfo() {
        view?.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(UserIdentityService::class.java)
                .fetchDesensitizedUserInfo(GetUserInfoDesensitizationAction()).await()

            val photoExistsResponse = UserNetClient.instance.createPlatformService(UserAutonymStatusService::class.java)
                .queryPhotoIdExists(GetUserInfoPhotoIdAction()).await()

            view?.hideLoading()
            if (response.isSuccess) {
                view?.showIdentityInfo(
                    response.data?.realName ?: "",
                    response.data?.personalId ?: "",
                    response.data?.certificateTypeName ?: ""
                )
            } else if (response.isApiFailed) {
                // An API failure shows all three identity fields as empty strings.
                view?.showIdentityInfo("", "", "")
            }

            if (photoExistsResponse.isSuccess) {
                // Photo status depends only on whether the query succeeded. Its response data is
                // not read.
                view?.showPhotoStatus(true)
            } else if (photoExistsResponse.isApiFailed) {
                view?.showPhotoStatus(false)
            }
        }
    }

    override fun loadIdentityInfo() {
        refreshIdentity()
    }

    /**
     * On success the listener is told instead of the view, so no status result is shown. Failures
     * go to showStatusResult.
     */
    override fun setCertificate(certificateType: Int, listener: OnCertificateListener) {
        view?.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(AutoymService::class.java)
                .setCertificate(AutonymSetCertificateAction(certificateType)).await()
            view?.hideLoading()
            if (response.isSuccess) {
                listener.onSuccess()
            } else if (response.isApiFailed) {
                view?.showStatusResult(false, response.code, response.msg)
            }
        }

    }

    override fun checkCanRename() {
        view?.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(AutoymService::class.java)
                .checkCanRename(AutonymCanRenameAction()).await()
            view?.hideLoading()
            if (response.isSuccess) {
                // Success is reported with code 0 and no message, through the same callback that
                // failures use.
                view?.showStatusResult(true, 0, null)
            } else if (response.isApiFailed) {
                view?.showStatusResult(false, response.code, response.msg)
            }
        }
    }

    override fun openCertificatePhoto() {
        // Does nothing when no context is held.
        context?.let {
            CertificatePhotoActivity.launch(it)
        }
    }

    override fun loadCertificates() {
        view?.showLoading()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(AutoymService::class.java)
                .getCertificates(AutonymGetCertificateAction("user.certificate.type")).await()
            view?.hideLoading()
            if (response.isSuccess) {
                // A null or non-list response body shows an empty list; any list is copied into
                // an ArrayList.
                view?.showCertificates(ArrayList((response.data as? List<CertificateInfo>).orEmpty()))
            } else if (response.isApiFailed) {
                view?.showStatusResult(false, response.code, response.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the base teardown, so any response arriving later skips its UI updates
        // through the safe calls.
        view = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads identity and photo status every time the screen resumes.
        loadIdentityInfo()
    }
}
