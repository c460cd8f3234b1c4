package com.cytavel.userbundle.business.certificatephone.presenter

import com.cytavel.bundlelibrary.business.presenter.common.BaseView
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface CertificatePhotoPresenter : BasePresenter {
    fun submit()

    /**
     * 上传身份证照片
     * @prosIdPhoto  身份证正面照
     * @consIdPhoto  身份证反面照
     */
    fun uploadPhotos(prosIdPhoto: String?, consIdPhoto: String?)


    /**
     * Passes the recognised name, id number and validity date on with both photos, so the
     * confirmed identity matches what the user saw.
     */
    fun confirmIdPhotos(realName: String?,idNum: String?,validDate: String?)

    interface View : BaseView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

        // A missing name or number comes as an empty string.
        fun showIdInfo(name:String,idNumber:String)

        //显示上传成功
        fun showUploadSuccess()

        //显示上传失败
        fun showUploadError()

        // Called after the confirm request succeeds, separate from the upload callbacks above.
        fun showConfirmSuccess()
    }

}
