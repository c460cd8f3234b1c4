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
     * Selects the business without a content tag, showing its name as the tag and the given
     * images; nothing is redrawn when the business is already selected.
     */
    fun submitFeedback(businessType: Int, businessName: String, commonTypes: ArrayList<String>?)
    fun submitFeedbackWithTag(businessType: Int, businessName: String, commonTypes: ArrayList<String>?, contentTag: String?)
    /**
     * Uploads the images, then submits the input text with their server URLs.
     */
    fun uploadImages(input: String, imgList: List<String>?)

    fun setAnonymous(tag: String, isAnonymous: Boolean)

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
