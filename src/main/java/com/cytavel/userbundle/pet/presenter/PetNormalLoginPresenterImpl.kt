/*
 * Drives a phone-number login screen in which consent to a protocol must be given before a
 * verification code is requested. A code is then requested behind a swipe captcha, with an image
 * captcha as the fallback. The path runs loginByMobile, then loadProtocolDialog, then
 * checkPhoneNumber, which stores the number in phone, then requestCaptcha and showSwipeCaptcha;
 * the user's slide then goes to checkSwipeCaptcha. Each outcome opens the code-entry screen or the
 * voice-code screen, shows a limit dialog, or shows a message. The class also acts as the image
 * captcha's listener and forwards close, refresh and typed input to captchaImpl.
 */
package com.cytavel.userbundle.pet.presenter

import android.content.Context
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter
import com.cytavel.userbundle.business.captcha.CaptchaImpl
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.captcha.ICaptchaCallback
import com.cytavel.userbundle.business.captcha.ICaptchaRefreshCallback
import com.cytavel.userbundle.business.login.VerificationCodeActivity
import com.cytavel.userbundle.business.login.listener.ILoginCallback
import com.cytavel.userbundle.business.login.swipecaptcha.SwipeCaptchaManager
import com.cytavel.userbundle.business.login.utils.ProtocolStatusDialogUtils
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeActivity
import com.cytavel.userbundle.utils.UserUtils

/**
 * The view is cast to ErrorMessageView for the base class and to ICaptcha.View for captchaImpl, so
 * the view passed in must implement both.
 */
class PetNormalLoginPresenterImpl(context: Context, view: PetNormalLoginPresenter.View) :
    AbstractPresenter(context, view as ErrorMessageView), PetNormalLoginPresenter,
    IImageCaptchaLoginViewPresenter.OnCaptchaImageListener {
    /**
     * Consent state, false at start and flipped only by login(); while it is false,
     * loadProtocolDialog shows the dialog instead of checking the number.
     */
    private var isChecked: Boolean = false
    private var loginCallback: ILoginCallback? = null
    private var isLogging = false

    var view: PetNormalLoginPresenter.View = view
    private var isSendingCode = false
    private var timeStamp = 0L
    /**
     * Built on first use, with whatever this.view holds at that moment.
     */
    private val captchaImpl by lazy {
        CaptchaImpl(context, this.view as ICaptcha.View, this)
    }

    companion object {
        const val EVENT_LOGIN = "user_login"
        const val EVENT_SMS_SEND = "user_sms_send"
        const val EVENT_PROTOCOL_DIALOG = "user_protocol_dialog"
        const val EVENT_PROTOCOL_DIALOG_AGREE = "user_protocol_dialog_agree"
        const val EVENT_PROTOCOL_DIALOG_DISAGREE = "user_protocol_dialog_disagree"
    }

    /**
     * Image-captcha fallback. Success opens the code screen and finishes this one, and error 115
     * opens the voice-code screen. Any other failure or a reload is only tracked, so the user
     * stays on the captcha.
     */
    private fun sendImageCaptcha(phone: String, smsUuid: String?) {
        captchaImpl.sendCaptcha("1", phone, smsUuid,
            3, object : ICaptchaCallback {
                override fun onCaptchaSuccess(view: ImageCaptchaLoginView?) {
                    view?.inactive()
                    VerificationCodeActivity.startWithFrom(context, phone, 3)
                    this@PetNormalLoginPresenterImpl.view.finish()
                }

                override fun onCaptchaFailed(errorCode: Int, errorMessage: String?) {
                    if (errorCode == 115) {
                        VoiceCodeActivity.startVoiceCode(context, phone, 3)
                        this@PetNormalLoginPresenterImpl.view.finish()
                    } else {
                        UserUtils.trackLoginFailure(
                            context,
                            errorCode,
                            errorMessage,
                            0,
                            "图形验证码验证环节失败"
                        )
                    }
                }

                // A reload carries no error code, so an empty string goes in its place when
                // tracking.
                override fun onCaptchaReload() {
                    val msg = getString(R.string.captcha_image_error)
                    UserUtils.trackLoginFailure(
                        context, "", msg, 0, "图形验证码验证环节失败"
                    )
                }
            })
    }

    override fun onCaptchaClose() {
        captchaImpl.closeImageCaptcha()
    }

    /**
     * Refresh success needs no handling here; only a failure is tracked.
     */
    override fun onCaptchaRefresh() {
        captchaImpl.refreshCaptcha(object : ICaptchaRefreshCallback {
            override fun onRefreshSuccess() {

            }

            override fun onRefreshFailed(errorCode: Int, errorMessage: String) {
                UserUtils.trackLoginFailure(
                    context, errorCode, errorMessage, 0,
                    "图形验证码验证环节失败"
                )
            }
        })
    }

    /**
     * The typed text is submitted; its result comes back through the callback that
     * sendImageCaptcha registered.
     */
    override fun onInputFinish(content: String) {
        captchaImpl.submitCaptcha(content)
    }

    private var phone = ""

    /**
     * Rejects an empty number, a length other than 11, or a first digit other than 1. For example,
     * "12345" fails on length, while "10000000000" passes.
     */
    private fun checkPhoneNumber(contactPhone: String) {
        if (TextUtils.isEmpty(contactPhone)) {
            view.showError(getString(R.string.msg_phone_empty))
            return
        }

        if (contactPhone.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
            return
        }
        if (!contactPhone.startsWith("1")) {
            view.showError(getString(R.string.msg_phone_invalid))
            return
        }

        // This must be set before the request, because showSwipeCaptcha and checkSwipeCaptcha read
        // this field rather than a parameter.
        phone = contactPhone
        //可以开始发送了
        requestCaptcha(contactPhone)
    }

    private fun requestCaptcha(phone: String) {
        // Loading stays up through the -9999 and 115 branches and on the path to the swipe
        // captcha; branches that end on this screen hide it.
        view.showLoading()
        swipeCaptchaManager.requestSwipeCaptcha(phone, { showSwipeCaptcha() }, { type, message ->
            when (type) {
                -9999 ->
                    sendImageCaptcha(phone, null)

                105, 116 -> {
                    view.hideLoading()
                    // The lazy dialog is a single instance, so it is shown only if it is not
                    // already on screen.
                    if (!sendCodeLimitDialog.isShowing) {
                        sendCodeLimitDialog.show()
                    }
                }

                115 -> {
                    VoiceCodeActivity.startVoiceCode(context, phone, 3)
                    view.finish()
                }

                // Type 0 arrives through the error callback but is handled as a code already sent,
                // and it moves on to the code screen.
                0 -> {
                    view.showMessage(getString(R.string.get_vercode_success))
                    VerificationCodeActivity.startWithFrom(context, phone, 3)
                    view.finish()
                }

                99 ->
                    view.hideLoading()

                else -> {
                    view.showMessage(message)
                    view.hideLoading()
                }
            }
        })

    }


    /**
     * Fetches the slide for the phone being logged in and shows it (also its refresh button's
     * call); a failure is handled as the code request's.
     */
    fun showSwipeCaptcha() {
        // The y value from the manager goes to the view together with both images.
        swipeCaptchaManager.getSwipeCaptcha(phone, { background, slider, y ->
            view.hideLoading()
            view.showCaptcha(background, slider, y)
        }) { type, message ->
            when (type) {
                -9999 -> sendImageCaptcha(phone, null)
                105, 116 -> {
                    view.hideLoading()
                    if (!sendCodeLimitDialog.isShowing) sendCodeLimitDialog.show()
                }
                else -> {
                    view.showMessage(message)
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * The slid offset goes with the code request; once it is sent the code screen opens. A wrong
     * slide shows the server's message, and the user asks again.
     */
    fun checkSwipeCaptcha(xOffset: Int) {
        swipeCaptchaManager.checkSwipeCaptcha(phone, xOffset, {
            view.showMessage(getString(R.string.get_vercode_success))
            VerificationCodeActivity.startWithFrom(context, phone, 3)
            view.finish()
        }) { type, message ->
            view.hideLoading()
            // Loading is hidden first for every failure type, including 115, which then leaves the
            // screen.
            when (type) {
                105, 116 -> if (!sendCodeLimitDialog.isShowing) sendCodeLimitDialog.show()
                115 -> {
                    VoiceCodeActivity.startVoiceCode(context, phone, 3)
                    view.finish()
                }
                else -> view.showMessage(message)
            }
        }
    }

    /**
     * 协议选择对话框弹出
     */
    private var isShowedProtocolDialog = false
    /**
     * When consent is missing, one dialog is built and then reused. Its agree action calls
     * login(), which sets isChecked to true and swaps the icon, and then checks protocolPhone. The
     * disagree action is empty, so isChecked stays false.
     */
    private fun loadProtocolDialog(phone: String) {
        if (!isChecked) {
            // This is updated on every call, so the reused dialog's agree action checks the latest
            // number, not the one present when the dialog was built.
            protocolPhone = phone
            if (protocolDialog == null && context != null) {
                val text = ProtocolStatusDialogUtils.getVerificationCodeProtocolText(context)
                val view = ProtocolStatusDialogUtils.createProtocolView(context, text)
                protocolDialog = ProtocolStatusDialogUtils.createProtocolDialog(context, view, {
                    login()
                    // 点击同意并关闭弹窗后 参照原来加验证码的逻辑继续走
                    checkPhoneNumber(protocolPhone)
                }, {

                })
            }
            val dialog = protocolDialog
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
            }

        } else {
            checkPhoneNumber(phone)
        }
    }

    /**
     * Uses the base presenter's coroutine, so the swipe requests follow its lifetime.
     */
    private val swipeCaptchaManager by lazy {
        SwipeCaptchaManager(context, coroutine)
    }
    /**
     * Built once and reused by every limit branch; confirming only dismisses it.
     */
    private val sendCodeLimitDialog by lazy {
        EasyBikeDialog.Builder(context)
            .setTitle(getString(R.string.swipe_captcha_limit_tips))
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }


    private var protocolDialog: EasyBikeDialog? = null
    private var protocolPhone = ""
    private var sendCodeTimeDialog: EasyBikeDialog? = null

    /**
     * The icon is chosen from the old value before the flip: true shows the unchecked icon and
     * becomes false, and false does the reverse.
     */
    override fun login() {
        view.showProtocolCheckIcon(
            if (isChecked) R.drawable.login_pet_uncheck_icon else R.drawable.login_pet_checked_icon
        )
        isChecked = !isChecked
    }

    override fun loginByMobile(phone: String) {
        loadProtocolDialog(phone)
    }

    /**
     * Only opens a web page; no captcha or login state changes here.
     */
    override fun loginByCaptcha(h5Url: String) {
        // An empty h5Url falls back to the fixed protocol page.
        val url = if (TextUtils.isEmpty(h5Url)) "https://m.app.example/protocol.html" else h5Url
        WebStarter.create(context).setUrl(url).start()
    }

}
