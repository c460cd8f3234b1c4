/*
 * Wraps a lazily created CaptchaImpl tied to one Activity and forwards captcha work to it. The
 * helper passes itself to CaptchaImpl as the OnCaptchaImageListener, so close, refresh and input
 * events from the image captcha view come back through the three overrides. Those overrides route
 * the events to clearing, refreshing or submitting the captcha. The one-argument showCaptcha opens
 * the phone verify screen once an image captcha is shown, while the three-argument form leaves
 * handling to the caller's callback.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.captcha

import android.app.Activity
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView
import com.cytavel.userbundle.business.userinfoverify.phoneverify.UserPhoneVerifyActivity
import com.cytavel.userbundle.business.userinfoverify.phoneverify.listener.BaseCaptchaCallback

/**
 * 帮助类，封装验证码相关调用
 */
class CaptchaHelper(private val mContext: Activity) : IImageCaptchaLoginViewPresenter.OnCaptchaImageListener {

    /**
     * The implementation is created on first access through getCaptchaImpl, and every later call
     * reuses the same instance.
     */
    private val captchaLazy = lazy { CaptchaImpl(mContext, this) }

    fun getContext() = mContext

    private fun getCaptchaImpl(): CaptchaImpl {
        return captchaLazy.value
    }

    fun dismiss() {
        getCaptchaImpl().release()
    }

    fun showCaptcha(phone: String) {
        getCaptchaImpl().getCaptcha(phone, null, object : BaseCaptchaCallback() {
            override fun onImageCaptchaShown(view: ImageCaptchaLoginView?) {
                // The image captcha view is made inactive before the verify screen is started with
                // the same phone.
                view?.inactive()
                UserPhoneVerifyActivity.start(mContext, phone)
            }
        })
    }

    fun showCaptcha(phone: String, captchaText: String?, callback: BaseCaptchaCallback?) {
        getCaptchaImpl().getCaptcha(phone, captchaText, callback)
    }

    override fun onCaptchaClose() {
        getCaptchaImpl().clearCaptcha()
    }

    override fun onCaptchaRefresh() {
        getCaptchaImpl().refreshImageCaptcha()
    }

    override fun onInputFinish(content: String?) {
        getCaptchaImpl().submitCaptchaText(content)
    }
}
