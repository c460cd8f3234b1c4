/*
 * Drives the phone-number login screen: it checks protocol consent, validates the number, and
 * walks the user through SMS code sending with slide, image and secondary swipe captchas before
 * opening the code-entry or voice-code screen. submitAccount enters through checkVerCodeProtocol.
 * submitPhone then stores the number in phone, saves an input-behaviour record and calls
 * requestCaptcha, whose error codes branch to showSwipeCaptcha, verifySwipeCaptcha,
 * loadImageCaptcha, a send-limit dialog or VoiceCodeActivity. The dragged slider offset comes back
 * later through selectLoginType. The phone field, protocolChecked and the three input-behaviour
 * fields are shared across these calls, and the login-problem list is fetched in a coroutine.
 */
package com.cytavel.userbundle.business.login.normallogin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.swipecaptchaimpl.HelloSwipeCaptcha
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter
import com.cytavel.userbundle.business.captcha.CaptchaImpl
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.captcha.ICaptchaCallback
import com.cytavel.userbundle.business.captcha.ICaptchaRefreshCallback
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigApolloAction
import com.cytavel.userbundle.business.login.LoginActivity
import com.cytavel.userbundle.business.login.VerificationCodeActivity
import com.cytavel.userbundle.business.login.accountexception.identityverification.UserIdentityVerificationActivity
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.listener.ILoginCallback
import com.cytavel.userbundle.business.login.model.entity.LoginStrategy
import com.cytavel.userbundle.business.login.model.entity.UserLoginOperateTrackInfo
import com.cytavel.userbundle.business.login.swipecaptcha.SwipeCaptchaManager
import com.cytavel.userbundle.business.login.utils.ProtocolStatusDialogUtils
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeActivity
import com.cytavel.userbundle.environment.UserH5Helper
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUbtUtil
import com.cytavel.userbundle.utils.UserUtils
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Acts both as the screen presenter and as the image-captcha view's listener, so onInputFinish,
 * onCaptchaClose and onCaptchaRefresh arrive from that view and are forwarded to captchaImpl.
 */
class NormalLoginPresenterImpl(context: Context, view: NormalLoginPresenter.View) : AbstractPresenter(context, view),
    IImageCaptchaLoginViewPresenter.OnCaptchaImageListener, NormalLoginPresenter {

    /**
     * Page and button names passed to UserUbtUtil for protocol-dialog and SMS-send tracking.
     */
    companion object {
        const val USER_LOGIN_PAGE = "user_login"
        const val USER_PROTOCOL_DIALOG = "user_protocol_dialog"
        const val USER_PROTOCOL_AGREE = "user_protocol_dialog_agree"
        const val USER_PROTOCOL_DISAGREE = "user_protocol_dialog_disagree"
        const val USER_SMS_SEND = "user_sms_send"
    }

    /**
     * Built on first use from whatever getView() returns at that moment, so a later setView does
     * not reach the captcha helper. The view must also implement ICaptcha.View or the cast throws.
     */
    private val captchaImpl: CaptchaImpl by lazy { CaptchaImpl(context, getView() as ICaptcha.View, this) }

    /**
     * Receives the presenter's coroutine scope, so its requests are launched there.
     */
    private val swipeCaptchaManager: SwipeCaptchaManager by lazy { SwipeCaptchaManager(context, coroutine) }

    /**
     * Requires context to be a BaseActivity; the cast runs on first use, which happens in
     * verifySwipeCaptcha.
     */
    private val helloSwipeCaptcha: HelloSwipeCaptcha by lazy {
        HelloSwipeCaptcha(
            (context as BaseActivity), FingerPrintHelper.getFingerPrint(context)
        )
    }

    /**
     * Built once and reused by every branch that hits the send-limit codes; callers check
     * isShowing so repeated errors don't stack dialogs.
     */
    private val sendCodeLimitDialog: EasyBikeDialog by lazy {
        EasyBikeDialog.Builder(context)
            .setTitle(getString(R.string.swipe_captcha_limit_tips))
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ -> dialog.dismiss() }.create()
    }

    //协议勾选状态
    private var protocolChecked = false

    /**
     * Shadows the constructor parameter so setView can replace the target of all later calls.
     */
    private var view: NormalLoginPresenter.View = view

    /**
     * Set only by submitPhone after validation, so onAliPayLoginClick and selectLoginType work
     * with the last accepted number, and with an empty string before any.
     */
    private var phone: String = ""

    private var loginCallback: ILoginCallback? = null

    private var aliProtocolDialog: EasyBikeDialog? = null

    private var verCodeProtocolDialog: EasyBikeDialog? = null

    /**
     * Written on every unconsented submit and read only by the consent dialog's agree action.
     */
    private var verCodeProtocolPhone: String = ""

    /**
     * 是否从 token 失效窗口/弹框发生跳转
     */
    private var fromTokenInvalid = false

    /**
     * 是否切换过登录类型
     */
    private var hasSwitchedInput = false

    /**
     * 点击过退格键
     */
    private var backspacePressed = false

    /**
     * 记录输入开始时间
     */
    private var inputStartTime: Long = 0

    /**
     * A null or empty url falls back to the default H5 page; any other value is opened as given.
     */
    override fun checkPhoneNumber(url: String?) {
        val builder = if (TextUtils.isEmpty(url)) {
            //未传入地址时打开默认页面
            WebStarter.from(context).setUrl(UserH5Helper.buildH5Url("layer?showBtn=false"))
        } else {
            WebStarter.from(context).setUrl(url)
        }
        builder.start()
    }

    /**
     * Clears the input-behaviour state and phone error, then reports the NORMAL strategy; without
     * a prior attachContext the callback is null and nothing is reported.
     */
    override fun refreshCaptcha() {
        onLoginProblemsClick()
        loginCallback?.onStrategySelected(LoginStrategy.NORMAL)
    }

    override fun onForgetPasswordClick() {
        loginCallback?.onStrategySelected(LoginStrategy.NORMAL)
    }

    override fun onRegisterClick() {}

    /**
     * The icon shows the state after toggling: while unchecked it sets the checked icon, then
     * protocolChecked flips to true. Both consent dialogs call this only from their unchecked
     * branch, so agreeing always ends checked.
     */
    override fun onAgreementClick() {
        view.showErrorIcon(
            if (protocolChecked) R.drawable.user_icon_protocol_uncheck_new else R.drawable.user_icon_protocol_check_new
        )
        protocolChecked = !protocolChecked
    }

    override fun onProtocolClick() {
        checkAliLoginProtocol()
    }

    /**
     * Checks the dragged slider offset for the current phone. Success and 6008 both continue to
     * VerificationCodeActivity; 116/105 show the limit dialog; 107 reports a mismatch through
     * showLoginResult; 115 opens the voice-code screen; anything else shows the message and clears
     * input.
     */
    override fun selectLoginType(xOffset: Int) {
        if (NetUtils.isNetworkAvailable(context)) {
            swipeCaptchaManager.checkSwipeCaptcha(phone, xOffset, {
                view.showMessage(getString(R.string.get_vercode_success))
                view.clearInput()
                VerificationCodeActivity.startWithFrom(context, phone, 3)
                trackSmsSend()
                view.finish()
            }, { errorCode, error ->
                view.hideLoading()
                when (errorCode) {
                    116, 105 -> {
                        view.clearInput()
                        if (!sendCodeLimitDialog.isShowing) {
                            sendCodeLimitDialog.show()
                        }
                    }

                    6008 -> {
                        view.showMessage(error)
                        VerificationCodeActivity.startWithFrom(context, phone, 3)
                        trackSmsSend()
                        view.finish()
                    }

                    107 -> {
                        view.showLoginResult(true, getString(R.string.swipe_captcha_check_error))
                    }

                    115 -> {
                        VoiceCodeActivity.startVoiceCode(context, phone, 3)
                        view.finish()
                    }

                    else -> {
                        view.showMessage(error)
                        view.clearInput()
                    }
                }
            })
        } else {
            // Offline: no request is made, and loading and input are reset so the user can try
            // again.
            view.showMessage(getString(R.string.user_mine_request_error))
            view.hideLoading()
            view.clearInput()
        }
    }

    /**
     * Uses the phone stored by the last successful submitPhone; loading stays up until
     * getSwipeCaptcha answers.
     */
    override fun onAliPayLoginClick() {
        view.showLoading("")
        showSwipeCaptcha(phone)
    }

    /**
     * Resets the state read by saveLoginTrackInfo: the timer back to 0 and both flags cleared.
     */
    override fun onLoginProblemsClick() {
        inputStartTime = 0
        hasSwitchedInput = false
        backspacePressed = false
        view.showPhoneError("")
    }

    /**
     * Opens identity verification with type 2 and login type 1, passing fromTokenInvalid under the
     * same key restoreState reads.
     */
    override fun onCaptchaRefreshClick() {
        UbtUtil.addClickBtn("user_login", "user_accountretrieval", "usr")
        val extras = Bundle()
        extras.putInt("key_identity_verification_type", 2)
        extras.putInt("key_identity_verification_login_type", 1)
        extras.putBoolean("isFromTokenInValid", fromTokenInvalid)
        UserIdentityVerificationActivity.start(context, extras)
    }

    /**
     * Fetches the login-problem list from a remote config key and shows it. A failed result goes
     * to onFailed with the server code and message, defaulting the message when null; any
     * exception from building or awaiting the request becomes code -1 with the network-error text.
     */
    override fun releaseResources() {
        UbtUtil.addClickBtn("user_loginchange", "usr_login_problem", "usr")
        val event = ClickButtonEvent("usr", "user_login", "usr_problem")
        HiUBT.getInstance().trackEvent(event)
        var problemInfos: List<ProblemInfo> = ArrayList()
        view.showLoading()
        coroutine.launch {
            try {
                val action = UserConfigApolloAction()
                action.configKey = "login.encounter.problems"
                val feature = UserNetClient.instance
                    .createPlatformService(LoginService::class.java)
                    .requestUserConfigApollo(action)
                val result = feature.await()
                view.hideLoading()
                // Loading is hidden only after await returns normally; success needs both the flag
                // and non-null data.
                if (result.isSuccess && result.data != null) {
                    try {
                        problemInfos = result.data
                        view.showLoginProblems(problemInfos)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Leaves the coroutine so the failure handling below is skipped.
                    return@launch
                }
                result.msg = result.msg ?: "获取数据失败"
                onFailed(result.code, result.msg)
            } catch (e: Exception) {
                onFailed(-1, context.resources.getString(R.string.network_error))
            }
        }
    }


    /**
     * Entry point of the SMS flow; consent is checked before the number is validated.
     */
    override fun submitAccount(phone: String) {
        checkVerCodeProtocol(phone)
    }

    /**
     * Starts the input timer only once; later calls keep the first time until onLoginProblemsClick
     * sets it back to 0.
     */
    override fun setRememberPassword(rememberPassword: Boolean) {
        if (rememberPassword && inputStartTime == 0L) {
            inputStartTime = System.currentTimeMillis()
        }
    }

    override fun onLoginClick() {
        loginCallback?.onLogin()
    }

    /**
     * An index of 2 or higher marks a type switch; indexes 0 and 1 leave the flag alone, and once
     * set it stays set until reset.
     */
    override fun handleTabChange(index: Int) {
        if (index > 1 && !hasSwitchedInput) {
            hasSwitchedInput = true
        }
    }

    override fun handleKeyEvent(keyEvent: KeyEvent?) {
        if (keyEvent == null) {
            return
        }
        // Counts DEL on any action other than ACTION_UP; the flag is only read as pressed or not,
        // so repeats change nothing.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action != KeyEvent.ACTION_UP) {
            if (!backspacePressed) {
                backspacePressed = true
            }
        }
    }

    /**
     * Replaces the target view for later calls; captchaImpl keeps the view it was built with.
     */
    fun setView(view: NormalLoginPresenter.View) {
        this.view = view
    }

    override fun onInputFinish(code: String) {
        captchaImpl.submitCaptcha(code)
    }

    override fun onCaptchaClose() {
        captchaImpl.closeImageCaptcha()
    }

    /**
     * Refresh failures are only tracked with a fixed stage label; success needs no action here.
     */
    override fun onCaptchaRefresh() {
        captchaImpl.refreshCaptcha(object : ICaptchaRefreshCallback {
            override fun onRefreshSuccess() {}
            override fun onRefreshFailed(errorCode: Int, msg: String) {
                UserUtils.trackLoginFailure(
                    context,
                    errorCode,
                    msg,
                    0,
                    "图形验证码验证环节失败"
                )
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching captchaImpl here builds it if it was never used, which runs its view cast.
        captchaImpl.onDestroy()
    }

    override fun attachContext(context: Context?) {
        // The context must implement ILoginCallback; a null or other context makes the cast throw.
        loginCallback = context as ILoginCallback
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // A missing key yields false, per Bundle.getBoolean.
        fromTokenInvalid = savedInstanceState.getBoolean("isFromTokenInValid")
    }

    /**
     * Without consent, stores the number and shows the lazily built consent dialog, tracking an
     * exposure each time it is newly shown; with consent, goes straight to submitPhone. Declining
     * only tracks, and the number waits in verCodeProtocolPhone for a later agree.
     */
    private fun checkVerCodeProtocol(phone: String) {
        // 如果没有选中，没有弹框，就要弹框
        if (!protocolChecked) {
            verCodeProtocolPhone = phone
            // 如果协议还没创建
            if (verCodeProtocolDialog == null) {
                // With a null context no dialog is built, so the check below fails and the submit
                // does nothing.
                if (context != null) {
                    val view = ProtocolStatusDialogUtils.createProtocolView(
                        context,
                        ProtocolStatusDialogUtils.getVerificationCodeProtocolText(context)
                    )
                    verCodeProtocolDialog =
                        ProtocolStatusDialogUtils.createProtocolDialog(context, view, {
                            // Agreeing flips protocolChecked to true before submitting, so a later
                            // submitAccount goes straight to submitPhone without this dialog. The
                            // phone submitted here is the one from the latest call, even though
                            // the dialog is built once and then reused.
                            onAgreementClick()
                            submitPhone(verCodeProtocolPhone)
                            UserUbtUtil.clickButtonWithSuffix(
                                "usr",
                                USER_LOGIN_PAGE,
                                USER_PROTOCOL_AGREE
                            )
                        }, {
                            UserUbtUtil.clickButtonWithSuffix(
                                "usr",
                                USER_LOGIN_PAGE,
                                USER_PROTOCOL_DISAGREE
                            )
                        })
                }
            }
            if (verCodeProtocolDialog != null) {
                if (!verCodeProtocolDialog!!.isShowing) {
                    verCodeProtocolDialog!!.show()
                    UserUbtUtil.exposeWithSuffix(
                        "usr",
                        USER_LOGIN_PAGE,
                        USER_PROTOCOL_DIALOG,
                        null
                    )
                }
            }
        } else {
            submitPhone(phone)
        }
    }

    /**
     * Rejects empty input, lengths other than 11 and numbers not starting with 1, each with a
     * shown error and nothing sent. Example: 12345678901 passes, 1234567890 fails the length
     * check, 22345678901 fails the prefix check.
     */
    private fun submitPhone(phone: String) {
        if (TextUtils.isEmpty(phone)) {
            view.showError(getString(R.string.msg_phone_empty))
            return
        }
        if (phone.length != 11) {
            view.showError(getString(R.string.msg_phone_invalid))
            return
        }
        if (!phone.startsWith("1")) {
            view.showError(getString(R.string.msg_phone_invalid))
            return
        }
        // Stored before the request so later retries and selectLoginType use it; the track record
        // is taken at this moment, before any network call.
        this.phone = phone
        //缓存登录操作轨迹
        saveLoginTrackInfo()
        requestCaptcha(this.phone)
        trackSendCaptchaClick(phone)
    }

    /**
     * Asks the swipe-captcha manager to send a code. Its first callback leads to showSwipeCaptcha;
     * the error callback routes by code: 0 and 6008 treat the code as sent, 99 runs the secondary
     * HelloSwipeCaptcha check, -9999 falls back to the image captcha, 105/116 show the limit
     * dialog, 115 opens the voice-code screen, and others show the message.
     */
    private fun requestCaptcha(phone: String) {
        view.showLoading()
        swipeCaptchaManager.requestSwipeCaptcha(phone, { showSwipeCaptcha(phone) }) { errorCode, errorMsg ->
            when (errorCode) {
                0, 6008 -> {
                    view.showMessage(if (errorCode == 0) getString(R.string.get_vercode_success) else errorMsg)
                    VerificationCodeActivity.startWithFrom(context, phone, 3)
                    trackSmsSend()
                    view.finish()
                }

                99 -> {
                    view.hideLoading()
                    // this.phone equals the parameter here because submitPhone sets it before
                    // calling; success of the check re-enters requestCaptcha.
                    verifySwipeCaptcha(this.phone)
                }

                -9999 -> loadImageCaptcha(phone, null)

                105, 116 -> {
                    view.hideLoading()
                    view.clearInput()
                    if (!sendCodeLimitDialog.isShowing) {
                        sendCodeLimitDialog.show()
                    }
                }

                115 -> {
                    VoiceCodeActivity.startVoiceCode(context, phone, 3)
                    view.finish()
                }

                else -> {
                    view.showMessage(errorMsg)
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * On success, hides loading and hands both bitmaps and the slider's y position to the view;
     * the user's drag then reaches selectLoginType. -9999 switches to the image captcha, 116/105
     * show the limit dialog.
     */
    private fun showSwipeCaptcha(phone: String) {
        swipeCaptchaManager.getSwipeCaptcha(phone, { bitmap: Bitmap, sliderBitmap: Bitmap, y: Int ->
            view.hideLoading()
            view.showCaptcha(bitmap, sliderBitmap, y)
        }) { errorCode, errorMsg: String? ->
            when (errorCode) {
                -9999 -> loadImageCaptcha(phone, null)

                116, 105 -> {
                    view.hideLoading()
                    view.clearInput()
                    if (!sendCodeLimitDialog.isShowing) {
                        sendCodeLimitDialog.show()
                    }
                }

                else -> {
                    view.showMessage(errorMsg)
                    view.hideLoading()
                }
            }
        }
    }

    /**
     * Image-captcha path for the same phone, called only with a null riskScore. Success
     * deactivates the captcha view and continues to code entry like an SMS success, 115 switches
     * to voice code, and other failures or reloads are only tracked.
     */
    private fun loadImageCaptcha(phone: String, riskScore: String?) {
        captchaImpl.sendCaptcha(
            "1",
            phone,
            riskScore,
            3,
            object : ICaptchaCallback {
                override fun onCaptchaReload() {
                    UserUtils.trackLoginFailure(
                        context,
                        "",
                        getString(R.string.captcha_image_error),
                        0,
                        "图形验证码验证环节失败"
                    )
                }

                override fun onCaptchaFailed(errorCode: Int, msg: String?) {
                    if (errorCode == 115) {
                        VoiceCodeActivity.startVoiceCode(context, phone, 3)
                        view.finish()
                    } else {
                        UserUtils.trackLoginFailure(
                            context,
                            errorCode,
                            msg,
                            0,
                            "图形验证码验证环节失败"
                        )
                    }
                }

                override fun onCaptchaSuccess(captchaLoginView: ImageCaptchaLoginView?) {
                    captchaLoginView?.inactive()
                    VerificationCodeActivity.startWithFrom(context, phone, 3)
                    trackSmsSend()
                    view.finish()
                }
            })
    }

    /**
     * Shows a secondary swipe check; both callbacks return early if the activity is already
     * destroyed, so no view call reaches a dead screen. Success re-runs requestCaptcha for the
     * same phone; failure 2000 shows a fixed request-error text, others the given message or an
     * empty string.
     */
    private fun verifySwipeCaptcha(phone: String) {
        helloSwipeCaptcha.show(phone, object : OnSwipeCaptchaListener {
            override fun onFail(errorCode: Int, msg: String?) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) {
                    return
                }
                view.showMessage(
                    if (errorCode == 2000) {
                        getString(R.string.swipe_captcha_request_error)
                    } else {
                        msg ?: ""
                    }
                )
            }

            override fun onSuccess() {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) {
                    return
                }
                requestCaptcha(phone)
            }
        })
    }

    /**
     * Sends two platform events, the second with the client id, the number and the last known
     * location (0.0, 0.0 when none), then stores the formatted send time in its own preferences
     * file and sends a start click.
     */
    private fun trackSendCaptchaClick(phone: String) {
        val statisticsMap = HashMap<String, String>()
        statisticsMap["page"] = "1" // 1 代表 Login 页面
        UbtUtil.addPlatformCustomEvent("click_send_captcha", statisticsMap)
        val latLng = LocationManager.getInstance().currentLatLng;
        var latitude = 0.0
        var longitude = 0.0
        if (latLng != null) {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
        val mobileCodeMap = HashMap<String, String>()
        mobileCodeMap["clientId"] = ClientIdUtils.getClientId(context)
        mobileCodeMap["mobile"] = phone
        mobileCodeMap["lat"] = latitude.toString()
        mobileCodeMap["lng"] = longitude.toString()
        UbtUtil.addPlatformCustomEvent("click_mobile_code", mobileCodeMap)

        SPHandle.getInstance(
            context,
            "sp_user_login_action_begin_time_config"
        ).putString2(
            "user_login_action_begin_time",
            UserUtils.formatDateTime(Date())
        )

        UbtUtil.addPlatformClickBtn(
            "APP_登录页",
            "APP_登录_开始",
            null
        )
    }

    fun getView(): NormalLoginPresenter.View {
        return view
    }

    private fun finishLoginActivity() {
        if (context is LoginActivity) {
            val activity = context as LoginActivity
            if (!activity.isDestroyed && activity.isFinishing) {
            }
        }
    }

    /**
     * 阿里登录协议校验
     */
    private fun checkAliLoginProtocol() {
        // Shares protocolChecked with the SMS consent dialog, so agreeing in either skips both;
        // the dialog is built once, only with a non-null context, and not shown again while open.
        if (!protocolChecked) {
            if (aliProtocolDialog == null) {
                if (context != null) {
                    val view = ProtocolStatusDialogUtils.createProtocolView(
                        context,
                        ProtocolStatusDialogUtils.getAliLoginProtocolText(context)
                    )
                    aliProtocolDialog = ProtocolStatusDialogUtils.createProtocolDialog(context, view, {
                        onAgreementClick()
                        finishLoginActivity()
                    })
                }
            }
            if (aliProtocolDialog != null) {
                if (!aliProtocolDialog!!.isShowing) {
                    aliProtocolDialog!!.show()
                }
            }
        } else {
            finishLoginActivity()
        }
    }

    //UBT 相关跟踪
    /**
     * 埋点：手机号填写页-短信发送
     */
    private fun trackSmsSend() {
        // Fired on every path that opens VerificationCodeActivity, right after starting it.
        UserUbtUtil.exposeWithSuffix(
            "usr",
            USER_LOGIN_PAGE,
            USER_SMS_SEND
        )
    }

    /**
     * Records how the number was entered: inputType 2 if a tab index above 1 was chosen, else 1;
     * inputBack 1 if DEL was pressed, else 2; inputTime in whole seconds since inputStartTime,
     * e.g. a start at 10000 ms and now 25500 ms gives 15. While inputStartTime is 0, the value is
     * the full current time in seconds. Stored as JSON, replacing the previous record.
     */
    private fun saveLoginTrackInfo() {
        val spHandle = SPHandle.getInstance(
            context, "sp_user_login"
        )
        val info = UserLoginOperateTrackInfo()
        //是否切换过登录类型
        info.inputType = if (hasSwitchedInput) 2 else 1
        //用户输入时间
        info.inputTime = (System.currentTimeMillis() - inputStartTime) / 1000
        //是否点击过退格键
        info.inputBack = if (backspacePressed) 1 else 2
        spHandle.putString2("user_login_operate_track_info", JsonUtils.objectToJson(info))
    }
}
