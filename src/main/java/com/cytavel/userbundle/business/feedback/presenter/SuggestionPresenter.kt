package com.cytavel.userbundle.business.feedback.presenter

import com.cytavel.bundlelibrary.business.presenter.common.BaseView
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface SuggestionPresenter : BasePresenter {

    fun submitFeedback()
    /**
     * Submits without a tag; the image list holds paths or URLs as the implementation expects.
     */
    fun submitFeedback(type: Int, content: String, image: ArrayList<String>?)
    fun submitFeedbackWithTag(type: Int, content: String, image: ArrayList<String>?, tag: String?)
    /**
     * Uploads images; the type string is passed through as given.
     */
    fun uploadImages(type: String, imgList: List<String>?)

    fun setAnonymous(type: String, isAnonymous: Boolean)

    interface View : BaseView,
        ErrorMessageView,
        LoadingMessageView,
        LoadingView,
        MessageView {

        fun showBusinessType(type: Int)

        fun showSubmitSuccess()

        fun showTag(tag: String)

        fun showUploadedUrl(url: String)

        fun showImages(images: List<String>)
    }
}
