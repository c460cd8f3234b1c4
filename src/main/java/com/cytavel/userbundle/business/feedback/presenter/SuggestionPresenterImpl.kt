/*
 * Runs a feedback form: it records the chosen business type and a set of tag strings, then turns
 * the user's text and local image paths into a feedback post. Choosing a business updates the
 * view's tag and images, and may fetch them from the server first. setAnonymous adds or removes
 * tags, and both the type and the tags are read only when the post is built. uploadImages checks
 * the text length and uploads each image in order inside a coroutine. It then posts the feedback
 * and ends with a confirmation dialog whose button sends a local broadcast and notifies the view.
 */
package com.cytavel.userbundle.business.feedback.presenter

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.networking.http.core.await
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.business.feedback.model.FeedBackService
import com.cytavel.userbundle.business.feedback.model.api.FeedBackNewRequest
import com.cytavel.userbundle.business.feedback.model.api.FeedbackUploadRequest
import com.cytavel.userbundle.business.feedback.model.api.GetBusinessDetail
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

class SuggestionPresenterImpl(context: Context, view: SuggestionPresenter.View) :
    AbstractMustLoginPresenter(context, view), SuggestionPresenter {

    var view: SuggestionPresenter.View = view

    /**
     * -1 stands for no selection and is sent as-is if uploadImages runs before any business is
     * chosen.
     */
    private var businessType: Int = -1

    /**
     * Adding a tag twice keeps one copy, and the insertion order of this set fixes the order of
     * the comma-joined value.
     */
    private var selectedTags = mutableSetOf<String>()

    /**
     * Only shows the business picker with the current type and logs a click, and nothing is sent.
     */
    override fun submitFeedback() {
        view.showBusinessType(businessType)
        HiUBT.getInstance().trackEvent(
            ClickButtonEvent(
                "平台",
                "APP_我有建议_内容页", "APP_切换业务"
            )
        )
    }

    override fun submitFeedback(businessType: Int, businessName: String, commonTypes: ArrayList<String>?) {
        // Choosing the same type again returns early, so the tag and images already shown stay as
        // they are; e.g. choosing 3 twice changes nothing the second time.
        if (this.businessType == businessType) {
            return
        }
        this.businessType = businessType
        view.showTag(businessName)
        view.showImages(commonTypes ?: emptyList())
    }

    override fun submitFeedbackWithTag(
        businessType: Int,
        businessName: String,
        commonTypes: ArrayList<String>?,
        contentTag: String?
    ) {
        // Unlike the other overload, this always overwrites the type, and a null or empty list
        // defers the tag and images to a server fetch that fills them in later.
        this.businessType = businessType
        if (commonTypes.isNullOrEmpty()) {
            loadBusinessDetail(businessType)
        } else {
            view.showImages(commonTypes)
            view.showTag(businessName)
        }
        if (!contentTag.isNullOrEmpty()) {
            view.showUploadedUrl(contentTag)
        }
    }

    /**
     * Removing a tag that was never added leaves the set unchanged.
     */
    override fun setAnonymous(tag: String, isAnonymous: Boolean) {
        if (isAnonymous) {
            selectedTags.add(tag)
        } else {
            selectedTags.remove(tag)
        }
    }

    override fun uploadImages(input: String, imgList: List<String>?) {
        HiUBT.getInstance().trackEvent(
            ClickButtonEvent(
                "平台",
                "APP_我有建议_内容页", "APP_提交建议"
        )
        )
        // Text shorter than 4 chars stops before any network call, e.g. "abc" has length 3.
        if (input.length < 4) {
            view.showMessage(getString(R.string.user_str_suggest_input_limit_text))
            return
        }
        // Images are uploaded one after another, each waiting for its response before the next
        // starts.
        coroutine.launch {
            view.showLoading()
            val serverUrl = mutableListOf<String>()
            if (imgList != null) {
                for (url in imgList) {
                    val upUrl = UserNetClient.instance.createPlatformService(FeedBackService::class.java)
                        .uploadImg(
                            FeedbackUploadRequest(
                                Base64.encodeImage(
                                    url,
                                    800
                                )
                            )
                        )
                        .await()
                    // A failed response or a null URL is skipped here, and the count check below
                    // catches it: 3 paths with 2 URLs gives 2 < 3 and aborts, while a null list
                    // compares against 0 and never aborts.
                    if (upUrl.isSuccess()) {
                        val uploadUrl = upUrl.data?.url
                        if (uploadUrl != null) {
                            serverUrl.add(uploadUrl)
                        }
                    }
                }
            }

            // Abort when any of the images failed to upload
            if (serverUrl.size < (imgList?.size ?: 0)) {
                view.hideLoading()
                view.showMessage("图片上传失败，请重新提交")
                return@launch
            }

            val feedBackNewRequest = FeedBackNewRequest()
            feedBackNewRequest.businessType = businessType
            // No tags gives an empty string, while tags "a" and "b" give "a,b".
            feedBackNewRequest.contentTag = if (selectedTags.isEmpty()) {
                ""
            } else {
                selectedTags.joinToString(",")
            }
            feedBackNewRequest.content = input
            serverUrl.forEach {
                feedBackNewRequest.imageUrls.add(it)
            }
            val response = UserNetClient.instance.createPlatformService(FeedBackService::class.java)
                .postAdvice(feedBackNewRequest)
                .await(this@SuggestionPresenterImpl)
            if (response.isSuccess()) {
                view.hideLoading()
                onCommitSuccess()
            }
        }
    }

    private fun onCommitSuccess() {
        HiUBT.getInstance().trackEvent(
            PageViewEvent(
                "平台",
                "APP_我有建议_完成弹窗"
            )
        )
        // The dialog can't be closed by back or by an outside touch, so its auto-dismissing button
        // is the only way out, and it fires the broadcast and showSubmitSuccess.
        val builder = HMUIDialogHelper.Builder01(context)
        builder.setMessage(context.getString(R.string.user_str_tks_for_feed_back))
            .setTitle(context.getString(R.string.user_str_feed_back_success_content))
        builder.setButton(IDialogContentProvider.ButtonParams().apply {
            type = 0
            isAutoDismiss = true
            text = getString(R.string.confirm)
            clickListener = View.OnClickListener {
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("action.commit.suggest.success"))
                view.showSubmitSuccess()
            }
        })
        builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun loadBusinessDetail(businessType: Int) {
        // On success, images come from commonType and the tag from name, and a null data falls
        // back to an empty list and an empty string.
        coroutine.launch {
            view.showLoading()
            val response =
                UserNetClient.instance.createPlatformService(FeedBackService::class.java).getBusinessDetail(
                    GetBusinessDetail(businessType)
                ).await(this@SuggestionPresenterImpl)
            if (response.isSuccess()) {
                view.hideLoading()
                view.showImages(response.data?.commonType ?: emptyList())
                view.showTag(response.data?.name ?: "")
            }
        }
    }
}
