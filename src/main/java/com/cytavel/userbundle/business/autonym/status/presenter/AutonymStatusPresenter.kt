/*
 * Contract between the autonym status screen and its presenter. The presenter's load, set and
 * check methods start requests and answer through the View. Identity and photo results go to
 * showIdentityInfo and showPhotoStatus, and the list goes to showCertificates. Failures go to
 * showStatusResult with the server code and message. A successful setCertificate answers the
 * supplied OnCertificateListener instead, and showLoading and hideLoading bracket each request.
 */
package com.cytavel.userbundle.business.autonym.status.presenter

import com.cytavel.bundlelibrary.business.presenter.common.BaseView
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.autonym.status.listener.OnCertificateListener
import com.cytavel.userbundle.business.autonym.status.model.api.CertificateInfo

interface AutonymStatusPresenter : BasePresenter {

    interface View : BaseView,
        ErrorMessageView,
        LoadingMessageView,
        LoadingView,
        MessageView {

        fun showIdentityInfo(realName: String, personalId: String, certificateTypeName: String)

        fun showCertificates(certificates: ArrayList<CertificateInfo>)

        fun showPhotoStatus(status: Boolean)

        fun showStatusResult(success: Boolean, code: Int?, msg: String?)
    }

    fun loadIdentityInfo()

    fun setCertificate(certificateType: Int, listener: OnCertificateListener)

    fun checkCanRename()

    fun openCertificatePhoto()

    fun loadCertificates()
}
