/*
 * Drives the screen for retrieving a security password, from checking the phone number through an
 * SMS code, with an optional image captcha dialog, to submitting a new encrypted password.
 * checkAccount and onInputFinish both go through initSendCaptcha, and handleCaptchaInfo then
 * starts the countdown, reloads the image, or builds a new captcha dialog. resetPassword encrypts
 * the password with HelloSecurityKit before retrievePasswordRequest sends it. When the server
 * demands identity verification, the same request is retried with the token from that step. The
 * fields phone, retryInterval, taskExecutor, captchaView and captchaDialog are shared across these
 * calls, and every view update from the timer is posted to the main thread.
 */
package com.cytavel.userbundle.business.securitypsw.retrieve.presenter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.securitykit.HelloSecurityKit
import com.cytavel.securitykit.listener.OnSecurityInfoListener
import com.cytavel.securitykit.model.entity.SecurityInfo
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.view.ImageCaptchaView
import com.cytavel.userbundle.business.securitypsw.datesource.UserSecurityPSWService
import com.cytavel.userbundle.business.securitypsw.model.api.RetrievePasswordRequest
import com.cytavel.userbundle.business.securitypsw.model.entity.SecurityPSWMatchStatus
import com.cytavel.userbundle.business.securitypsw.utils.SecurityPSWMatcherUtil
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class RetrievePasswordPresenterImpl constructor(context: Context, val view: RetrievePasswordPresenter.View) :
    AbstractMustLoginPresenter(context, view as ErrorMessageView),
    RetrievePasswordPresenter,
    ImageCaptchaView.OnCaptchaImageListener {

    companion object {
        /**
         * Countdown length in seconds, compared against retryInterval in executeTimer and
         * subtracted from it in showCountDown.
         */
        private const val COUNTDOWN_TIME = 60
    }

    /**
     * Seconds elapsed in the current countdown, 0 when idle; startTimer sets it to 1 and
     * showCountDown raises it once per tick.
     */
    private var retryInterval = 0
    /**
     * Created fresh by each startTimer and shut down and cleared by stopTimer, so at most one
     * countdown thread is referenced at a time.
     */
    private var taskExecutor: ScheduledExecutorService? = null

    private var captchaView: ImageCaptchaView? = null
    private var captchaDialog: EasyBikeDialog? = null

    /**
     * Timer ticks run on the executor thread, so this main-looper handler carries each view update
     * back to the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val helloSecurityKit by lazy { HelloSecurityKit(context as BaseActivity, FingerPrintHelper.getFingerPrint(context)) }
    /**
     * A single Runnable is kept so each tick from scheduleAtFixedRate reuses the same instance.
     */
    private val timer = Runnable { executeTimer() }

    override fun getRetryInterval(): Int = retryInterval

    /**
     * Only validates the password: each of the three error statuses shows its own message, and any
     * other status disables the next button.
     */
    override fun sendCode(password: String?) {
        when (SecurityPSWMatcherUtil.matchStatus(password)) {
            SecurityPSWMatchStatus.LENGTH_ERROR -> view.showPasswordError(getString(R.string.user_string_security_psw_input_length_error_text))
            SecurityPSWMatchStatus.CONTENT_ERROR -> view.showPasswordError(getString(R.string.user_string_security_psw_input_content_error_text))
            SecurityPSWMatchStatus.NUM_LETTERS_ERROR -> view.showPasswordError(getString(R.string.user_string_security_psw_input_error_text))
            else -> view.setNextEnabled(false)
        }
    }

    /**
     * If the phone, code or password is null or empty, nothing happens and no message is shown.
     */
    override fun resetPassword(pn: String?, verificationCode: String?, password: String?) {
        if (!pn.isNullOrEmpty() && !verificationCode.isNullOrEmpty() && !password.isNullOrEmpty()) {
            view.showLoading()
            helloSecurityKit.encryptText(password, object : OnSecurityInfoListener {
                override fun onFail(errCode: Int, msg: String?) {
                    // The activity is checked before touching the view because the callback can
                    // arrive after the screen is gone.
                    if (!UserUtils.isActivityDestroyed(context as BaseActivity)) {
                        view.showMessage(msg)
                        view.hideLoading()
                    }
                }

                override fun onSuccess(securityInfo: SecurityInfo) {
                    // Loading is hidden before the destroyed check, unlike in onFail, and
                    // retrievePasswordRequest shows it again.
                    view.hideLoading()
                    if (!UserUtils.isActivityDestroyed(context as BaseActivity)) {
                        if (EmptyUtils.isNotEmpty(securityInfo.encryptList)) {
                            // Only the first encrypted entry is sent, with kToken copied from the
                            // same SecurityInfo.
                            retrievePasswordRequest(RetrievePasswordRequest(pn, verificationCode, securityInfo.encryptList[0]).apply {
                                kToken = securityInfo.kToken
                            })
                        } else {
                            view.showMessage(getString(R.string.user_string_security_psw_set_fail))
                        }
                    }
                }

            })
        }
    }

    /**
     * Both error paths also call stopTimer, which resets the countdown and clears the view's
     * input.
     */
    override fun checkAccount(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            view.showError(getString(R.string.change_mobile_hint))
            stopTimer()
            return
        }
        // Length is the only format check, so any 11-character string passes, and the value is
        // then stored for later captcha and verification calls.
        if (phone!!.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
            stopTimer()
            return
        }
        this.phone = phone
        view.showLoading()
        // A null captcha content asks for the SMS code without an image answer.
        initSendCaptcha(this.phone, null)
    }

    /**
     * The dialog reference is kept after dismissal, but captchaView is dropped, so later refresh
     * or status-2 results skip the image update.
     */
    override fun onCaptchaClose() {
        if (captchaDialog != null && captchaDialog!!.isShowing) captchaDialog!!.dismiss()
        if (captchaView != null) captchaView!!.inActive()
        captchaView = null
    }

    /**
     * Fetches a new image for the stored phone; on failure loading is hidden and the current image
     * stays.
     */
    override fun onCaptchaRefresh() {
        view.showLoading()
        coroutine.launch {
            val result = UserNetClient.createPlatformService(LoginService::class.java)
                .requestImageCaptchaCall(ImageCaptchaAction(phone)).await()
            view.hideLoading()
            if (!result.isSuccess) return@launch
            if (captchaView != null) {
                captchaView!!.onCaptchaClear()
                captchaView!!.onCaptchaImage((result.data as CaptchaInfo).imageCaptcha)
            }
        }
    }

    /**
     * Resends the code request, this time carrying the text typed into the image captcha.
     */
    override fun onInputFinish(code: String?) {
        initSendCaptcha(phone, code)
    }

    /**
     * Empty until checkAccount accepts a number.
     */
    private var phone: String = ""

    private fun initSendCaptcha(phone: String, content: String?) {
        coroutine.launch {
            val result = UserAuthClient.createService(LoginService::class.java)
                .requestCaptchaCall(CaptchaAction(content, phone, "4")).await()
            if (result.isSuccess) {
                view.hideLoading()
                handleCaptchaInfo(result.data as CaptchaInfo)
            }
            // Success and API failure are handled separately. A result that is neither hides
            // loading and is passed to the common failure handling.
            if (result.isApiFailed) {
                hideLoadingView()
                view.showMessage(result.msg)
                stopTimer()
            } else if (!result.isSuccess) {
                onFailed(result.code, result.msg)
            }
        }
    }

    /**
     * Any imageStatus other than 1 or 2, when isOk is false, leaves the screen unchanged.
     */
    private fun handleCaptchaInfo(info: CaptchaInfo) {
        when {
            // The code was sent: any captcha dialog is closed and the 60-second countdown begins.
            info.isOk -> {
                view.showMessage(getString(R.string.get_vercode_success))
                if (captchaDialog != null && captchaDialog!!.isShowing)
                    captchaDialog!!.dismiss()
                startTimer()
            }
            // The image answer was rejected, so the existing view is cleared and shows the new
            // image the server returned.
            info.imageStatus == 2 -> {
                view.showMessage(getString(R.string.captcha_image_error))
                if (captchaView != null) {
                    captchaView!!.onCaptchaClear()
                    captchaView!!.onCaptchaImage(info.imageCaptcha)
                }
            }
            info.imageStatus == 1 -> {
                // A new captcha view is created each time status 1 arrives, and the dialog is
                // rebuilt around it.
                captchaView = ImageCaptchaView(context)
                captchaView!!.setOnCaptchaImageListener(this)
                captchaView!!.onCaptchaImage(info.imageCaptcha)

                if (captchaDialog != null && captchaDialog!!.isShowing) captchaDialog!!.dismiss()
                captchaDialog = EasyBikeDialog.Builder(context)
                    .setCustomView(captchaView!!)
                    .setCancelable(false).create()
                // The view is only activated once the dialog is actually on screen.
                captchaDialog?.setOnShowListener {
                    onDialogShown(it)
                }

                if (captchaDialog != null && !captchaDialog!!.isShowing)
                    captchaDialog!!.show()
            }
        }
    }

    private fun onDialogShown(it: DialogInterface?) {
        if (captchaView != null) captchaView!!.active()
    }

    /**
     * Shows loading and sends the request; a result that is neither a success nor an API failure
     * gets no further handling.
     */
    private fun retrievePasswordRequest(requestInfo: RetrievePasswordRequest) {
        view.showLoading()
        coroutine.launch {
            val result = UserNetClient.createPlatformService(UserSecurityPSWService::class.java)
                .retrieveSecurityPsw(requestInfo).await()
            view.hideLoading()
            if (result.isSuccess) {
                view.showMessage(getString(R.string.user_string_retrieve_password_success))
                // An empty Intent is passed on success.
                view.startNextActivity(Intent())
            } else if (result.isApiFailed) {
                // 6005: the account has to pass identity verification first
                if (result.code == 6005) {
                    verifyRetrievePassword((result.data as UserEntityVerify).authUrl, (result.data as UserEntityVerify).authToken, phone, requestInfo)
                } else
                    onFailed(result.code, result.msg)
            }
        }
    }

    /**
     * 验证内容
     *
     * @param authUrl   认证地址
     * @param authToken 认证token
     */
    private fun verifyRetrievePassword(authUrl: String?, authToken: String?, phone: String, mRequestInfo: RetrievePasswordRequest) {
        if (!authUrl.isNullOrEmpty() && !authToken.isNullOrEmpty()) {
            // On success, the returned token is stored on the same request object and
            // retrievePasswordRequest runs again; that call can reach this check once more if the
            // server returns 6005 again.
            UserEntityVerifyInterceptor.verify(context, authUrl, authToken, phone, {
                mRequestInfo.authToken = it
                retrievePasswordRequest(mRequestInfo)
            }, {
                view.showMessage(getString(R.string.user_string_account_verify_fail))
            })
        } else view.showMessage(getString(R.string.user_string_retrieve_password_fail))
    }

    /**
     * The first label is shown right away: retryInterval 1 shows "59s" and becomes 2, and ticks
     * follow every second after a one-second delay.
     */
    private fun startTimer() {
        retryInterval = 1
        taskExecutor = Executors.newScheduledThreadPool(1)
        showCountDown()
        taskExecutor?.scheduleAtFixedRate(timer, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * Also clears the view's input, even when no timer is running.
     */
    private fun stopTimer() {
        retryInterval = 0
        view.clearInput()
        if (taskExecutor != null) {
            taskExecutor?.shutdownNow()
            taskExecutor = null
        }
    }

    private fun showCountDown() {
        // For example, retryInterval 60 gives "0s", and the increment then moves it to 61.
        val string = COUNTDOWN_TIME.minus(retryInterval).toString() + "s"
        view.showAccountError(string)
        retryInterval++
    }

    private fun executeTimer() {
        // While the value is 60 or less, another label is shown; at 61, the next tick stops the
        // timer and resets it to 0.
        if (retryInterval <= COUNTDOWN_TIME) {
            handler.post { showCountDown() }
        } else handler.post { stopTimer() }
    }
}
