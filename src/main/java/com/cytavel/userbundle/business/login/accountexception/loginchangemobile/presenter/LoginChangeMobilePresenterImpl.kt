/*
 * Rebinds an account to a new mobile number. The typed number is checked locally and then with the
 * server. An SMS code is requested, sometimes behind an image-captcha dialog, while a 60-second
 * resend countdown runs; the code and number are then submitted, and the returned login info goes
 * to the login check. Control runs checkMobile, then requestSmsCaptcha, then handleCaptchaInfo;
 * the dialog calls back into onInputFinish and onCaptchaRefresh, which reuse the number stored by
 * checkMobile. handleIntent should run first, since changeMobile sends the face order id, old
 * phone and encrypted uid it fills in.
 */
package com.cytavel.userbundle.business.login.accountexception.loginchangemobile.presenter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.networking.http.core.await
import com.cytavel.router.HelloRouter
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.business.account.cancel.AccountCancelActivity
import com.cytavel.userbundle.business.changemobile.model.api.ChangeMobileValidAction
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction
import com.cytavel.userbundle.business.login.model.api.RebindMobileAction
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.stackmanager.LoginStackManager
import com.cytavel.userbundle.business.login.view.ImageCaptchaView
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 修改手机号实现类
 *
 */
class LoginChangeMobilePresenterImpl(context: Context, val view: LoginChangeMobilePresenter.View)
        : AbstractPresenter(context, view), LoginChangeMobilePresenter, ImageCaptchaView.OnCaptchaImageListener {

    /**
     * Holds a single-thread scheduler only while a countdown runs; startCountdown creates it, and
     * stopCountdown shuts it down and sets it back to null.
     */
    private var scheduler: ScheduledExecutorService? = null
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 0 means no countdown is running; while one runs it climbs from 1 to 61, one step per second.
     */
    private var countdown = 0 // 倒计时数值
    private val maxCountdown = 60 // 获取验证码间隔

    /**
     * The view given to the constructor must also implement ILoginCheck.View, or this cast throws
     * on first use.
     */
    private val loginCheck: LoginCheckImpl by lazy { LoginCheckImpl(context, view as ILoginCheck.View) }

    private var captchaView: ImageCaptchaView? = null
    private var captchaDialog: EasyBikeDialog? = null

    private var fromTokenInvalid = false
    private var mobile = ""
    private var userPhone = ""
    private var faceOrderId = ""
    private var encryptUid = ""
    private var loginType = 1
    /**
     * Reports the countdown counter: 0 when idle, above 0 while the resend timer runs.
     */
    override fun getMobileType(): Int = countdown

    /**
     * After a successful rebind the login stack is cleared, and the home page opens only when the
     * screen was reached from an invalid token.
     */
    init {
        loginCheck.setOnLoginSuccessListener {
            // 登陆成功，退栈到首页
            LoginStackManager.getInstance().finishAll()
            if (fromTokenInvalid) {
                HelloRouter.createPathRequest(context, "/app/home").start()
            }
        }
    }

    /**
     * Without extras every field keeps its default: empty strings, loginType 1 and
     * fromTokenInvalid false.
     */
    override fun handleIntent(intent: Intent) {
        intent.extras?.let { bundle ->
            userPhone = bundle.getString("key_login_change_mobile_user_phone", "")
            loginType = bundle.getInt("key_login_change_mobile_login_type", 1)
            faceOrderId = bundle.getString("key_login_change_mobile_face_auth_order_id", "")
            fromTokenInvalid = bundle.getBoolean("isFromTokenInValid", false)
            encryptUid = bundle.getString("key_login_change_mobile_encrypt_uid", "")
        }
    }

    /**
     * Local checks reject an empty or wrongly sized number, show an error and reset the countdown.
     * A valid number is stored, and the server is asked whether it may be bound.
     */
    override fun checkMobile(mobile: String?) {
        if (TextUtils.isEmpty(mobile)) {
            view.showError(getString(R.string.change_mobile_new_hint))
            stopCountdown()
            return
        }
        // Only the length is checked, so a 10-character input such as "1380013800" is rejected,
        // but 11 non-digit characters pass.
        if (mobile!!.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
            stopCountdown()
            return
        }

        // The stored number is reused by changeMobile, onCaptchaRefresh and onInputFinish, so it
        // must be set here before them.
        this.mobile = mobile
        view.showLoading()
        coroutine.launch {
            val service = UserNetClient.instance.createPlatformService(LoginService::class.java)
            val action = ChangeMobileValidAction().apply {
                this.mobile = this@LoginChangeMobilePresenterImpl.mobile
                this.clientId = ClientIdUtils.getClientId(context)
            }
            val result = service.validateChangeMobile(action).await()
            if (result.isSuccess) {
                view.hideLoading()
                // The first SMS request goes out with no image code; the server may answer that an
                // image captcha is needed.
                requestSmsCaptcha(mobile, null)
            } else if (result.code == 100){
                view.hideLoading()
                showConfirmDialog(result.msg)
            } else {
                view.hideLoading()
                onApiFailed(result.code, result.msg)
            }
        }
    }

    /**
     * The mobile argument is only checked here; the rebind request sends the number stored by the
     * last checkMobile call.
     */
    override fun changeMobile(mobile: String?, smsCode: String?) {
        if (TextUtils.isEmpty(mobile)) {
            view.showError(getString(R.string.change_mobile_new_hint))
            return
        }
        if (mobile!!.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
            return
        }
        if (TextUtils.isEmpty(smsCode)) {
            view.showError(getString(R.string.change_mobile_code_text))
            return
        }

        view.showLoading()
        coroutine.launch {
            val service = UserNetClient.instance.createPlatformService(LoginService::class.java)
            val action = RebindMobileAction().apply {
                this.faceOrderId = this@LoginChangeMobilePresenterImpl.faceOrderId
                this.code = smsCode
                this.mobile = this@LoginChangeMobilePresenterImpl.mobile
                // Exactly one identifier is sent: the old phone when no encrypted uid came in the
                // intent, otherwise the encrypted uid.
                if (this@LoginChangeMobilePresenterImpl.encryptUid == "") {
                    oldMobile = userPhone
                } else {
                    this.encryptUid = this@LoginChangeMobilePresenterImpl.encryptUid
                }

                clientId = ClientIdUtils.getClientId(context)
            }
            val result = service.rebindMobile(action).await(this@LoginChangeMobilePresenterImpl)
            if (result.isSuccess) {
                trackResult(true)
                view.hideLoading()
                // The returned info gets the new number before it is handed to the login check,
                // which runs the success listener set in init.
                val info = result.data?.apply { this.mobile = this@LoginChangeMobilePresenterImpl.mobile }
                loginCheck.handleLoginSuccess(1, info)
            } else {
                trackResult(false)
            }
        }
    }

    /**
     * An ok result closes any captcha dialog and starts the countdown. Image status 2 means a
     * wrong image code, and the current view gets a fresh image. Status 1 means an image captcha
     * is required, so the dialog is shown.
     */
    private fun handleCaptchaInfo(info: CaptchaInfo) {
        if (info.isOk) {
            view.showMessage(getString(R.string.get_vercode_success))

            captchaDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }

            startCountdown()
            return
        }

        if (info.imageStatus == 2) {
            view.showMessage(getString(R.string.captcha_image_error))
            captchaView?.apply {
                onCaptchaClear()
                onCaptchaImage(info.imageCaptcha)
            }
        } else if (info.imageStatus == 1) {
            // While the dialog is on screen, its view is reused and loads the new image.
            if (captchaDialog?.isShowing == true && captchaView != null) {
                captchaView?.onCaptchaClear()
                captchaView?.onCaptchaImage(info.imageCaptcha)
                return
            }
            // A fresh captcha view is made whenever the dialog is not on screen, with this
            // presenter as its listener.
            captchaView = ImageCaptchaView(context).also {
                it.setOnCaptchaImageListener(this)
                it.onCaptchaImage(info.imageCaptcha)
            }

            // A dialog that is not showing is built again with the current view.
            if (captchaDialog?.isShowing != true) {
                // The dialog cannot be cancelled by the user, so it closes only on success or
                // through onCaptchaClose.
                captchaDialog = EasyBikeDialog.Builder(context).setCustomView(captchaView).setCancelable(false).create()
            }

            captchaDialog?.apply {
                // The view is activated only once the dialog is actually shown.
                setOnShowListener {
                    captchaView?.active()
                }

                if (!isShowing) {
                    show()
                }
            }
        }
    }

    /**
     * 用户 经典流程修改手机  重新绑定 手机号 上报
     */
    private fun trackResult(result: Boolean){
        // Reports the rebind outcome as a click event whose "result" entry is success or failure.
        val resultStr = (if (result) "成功" else "失败")
        val map = HashMap<String, String>()
        map["result"] = resultStr

        UbtUtil.addClickBtn("user_loginchange","user_accountretrieval_rebind","usr",map)

    }

    /**
     * A null message shows nothing. Otherwise a dismissible dialog offers cancel and a button that
     * opens account cancellation.
     */
    private fun showConfirmDialog(msg: String?){
        msg?.let {

            HMUIDialogHelper.Builder04(context).apply {
                this.setMessage(it)
                this.setButton(IDialogContentProvider.ButtonParams().apply {
                    this.setText(getString(R.string.cancel))
                    this.setType(1)
                })
                this.setButton(IDialogContentProvider.ButtonParams().apply {
                    this.setText(getString(R.string.dialog_logout))
                    this.setType(0)
                    this.setClickListener {
                        AccountCancelActivity.start(context)
                    }
                })

            }.create()?.apply {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                show()
            }

        }
    }

    /**
     * Scene "2" is sent as given. Success goes to handleCaptchaInfo; an API failure shows the
     * server message and resets the countdown.
     */
    private fun requestSmsCaptcha(mobile: String, imgCode: String?) {
        coroutine.launch {
            val action = CaptchaAction().apply {
                this.capText = imgCode
                this.mobile = mobile
                this.scene = "2"
            }
            val result = UserAuthClient.instance.createService(LoginService::class.java)
                    .requestCaptchaCall(action)
                    .await(this@LoginChangeMobilePresenterImpl)

            if (result.isSuccess) {
                view.hideLoading()
                handleCaptchaInfo(result.data)
            }

            // This is a separate check, not an else branch, so a result that is neither success
            // nor API failure does nothing here.
            if (result.isApiFailed) {
                hideLoadingView()
                view.showMessage(result.msg)
                stopCountdown()
            }
        }
    }

    /**
     * 开启计时器
     */
    fun startCountdown() {
        // Starting at 1, the first update shows "59s" right away, and further ticks follow each
        // second after a one-second delay.
        countdown = 1
        scheduler = Executors.newScheduledThreadPool(1)
        updateCountdown()
        scheduler?.scheduleAtFixedRate(tickRunnable, 1, 1, TimeUnit.SECONDS)
    }

    /**
     * 停止计时器
     */
    fun stopCountdown() {
        // Resetting always notifies the view through onChangeSuccess, even when no timer existed,
        // as on a failed local check.
        countdown = 0
        view.onChangeSuccess()
        scheduler?.let {
            scheduler?.shutdownNow()
            scheduler = null
        }
    }

    private fun updateCountdown() {
        // For example, countdown 1 shows "59s" and countdown 60 shows "0s"; the increment then
        // makes it 61.
        val countdownStr = "${maxCountdown - countdown}s"
        view.showMaskedMobile(countdownStr)
        ++countdown
    }

    private val tickRunnable = Runnable { onTick() }

    /**
     * Ticks run on the scheduler thread and post their work to the main looper, so the counter and
     * view change only on the main thread. Once countdown passes 60, the next tick stops the
     * timer, so about one second after "0s".
     */
    private fun onTick() {
        if (countdown <= maxCountdown) {
            handler.post {
                updateCountdown()
            }
        } else {
            handler.post {
                stopCountdown()
            }
        }
    }

    /**
     * The view is dropped so that the next status-1 reply builds a new one.
     */
    override fun onCaptchaClose() {
        captchaDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }

        captchaView?.inActive()
        captchaView = null
    }

    /**
     * Fetches a new image for the stored number and swaps it into the open captcha view; if the
     * call fails, the old image stays.
     */
    override fun onCaptchaRefresh() {

        coroutine.launch {
            val service = UserNetClient.instance.createPlatformService(LoginService::class.java)
            val action = ImageCaptchaAction().apply {
                mobile = this@LoginChangeMobilePresenterImpl.mobile
            }
            val result = service.requestImageCaptchaCall(action).await(this@LoginChangeMobilePresenterImpl)
            if (result.isSuccess) {
                view.hideLoading()
                captchaView?.apply {
                    onCaptchaClear()
                    onCaptchaImage(result.data.imageCaptcha)
                }
            }
        }

    }

    /**
     * Resends the SMS request with the typed image code, and the reply comes back through
     * handleCaptchaInfo.
     */
    override fun onInputFinish(imgCode: String?) {
        requestSmsCaptcha(mobile, imgCode)
    }

}
