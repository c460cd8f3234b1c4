/*
 * Runs the SMS verification-code screen: sending and resending the code through a slider or image
 * captcha, sending a voice code, and submitting the entered code either to log in or to confirm a
 * phone rebind. Network calls run in coroutines on the presenter's `coroutine` scope, and their
 * results go back to the view as loading, message, dialog or navigation calls. A failed login is
 * routed by its code: 6005 goes through identity verification, 99 through a gateway slider captcha
 * that then retries `login`, and the rest end in a message plus failure tracking. Helpers are lazy
 * and cast `view` or `context`, so the view must implement each helper's view interface and the
 * context must be a `BaseActivity`.
 */
package com.cytavel.userbundle.business.login.presenter

import android.content.Context
import com.hello.pet.R
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.component.cache.HelloCache
import com.cytavel.component.cache.contract.HelloCacheDataSpace
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.corebundle.utils.NetUtils
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.swipecaptchaimpl.HelloSwipeCaptcha
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.user.service.services.views.presenter.IImageCaptchaLoginViewPresenter
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.captcha.CaptchaImpl
import com.cytavel.userbundle.business.captcha.ICaptcha
import com.cytavel.userbundle.business.captcha.ICaptchaCallback
import com.cytavel.userbundle.business.captcha.ICaptchaRefreshCallback
import com.cytavel.userbundle.business.changemobile.bindmobile.ChangeBindMobileImpl
import com.cytavel.userbundle.business.changemobile.bindmobile.IChangeBindMobile
import com.cytavel.userbundle.business.changemobile.bindmobile.NewChangeBindMobileImpl
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.LoginAction
import com.cytavel.userbundle.business.login.model.api.VoiceVerificationCodeAction
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.business.login.swipecaptcha.SwipeCaptchaManager
import com.cytavel.userbundle.business.login.view.ImageCaptchaLoginView
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeActivity
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.pet.net.PetNetClient
import com.cytavel.userbundle.pet.net.request.UserRegisterRequest
import com.cytavel.userbundle.pet.net.response.UserRegisterResponse
import com.cytavel.userbundle.utils.UserModuleConfigInstance
import com.cytavel.userbundle.utils.UserUbtUtil
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `phone` is the number every request in this presenter uses. `from` tells which flow opened the
 * screen; failure tracking is sent only when it equals FORM_LOGIN.
 */
class VerificationCodePresenterImpl(context: Context, val view: VerificationCodePresenter.View, private var phone: String, private var from: Int = 0) :
    AbstractPresenter(context, view), VerificationCodePresenter, IImageCaptchaLoginViewPresenter.OnCaptchaImageListener {

    /**
     * Built on first use; passing `this` makes the presenter the captcha's image listener, so the
     * three image-captcha callbacks below are driven from it.
     */
    private val captchaImpl: CaptchaImpl by lazy { CaptchaImpl(context, view as ICaptcha.View, this) }
    private val changeBindMobileImpl: ChangeBindMobileImpl by lazy { ChangeBindMobileImpl(context, view as IChangeBindMobile.View) }
    private var loginNoticeDialog: EasyBikeDialog? = null
    private var sendCodeLimitDialog: EasyBikeDialog? = null
    /**
     * The cast makes the first use throw ClassCastException if the presenter was created with a
     * context that is not a BaseActivity.
     */
    private val helloSwipeCaptcha: HelloSwipeCaptcha by lazy {
        HelloSwipeCaptcha(
            context as BaseActivity,
            FingerPrintHelper.getFingerPrint(context)
        )
    }
    private val iLoginCheck: ILoginCheck by lazy { LoginCheckImpl(context, view as ILoginCheck.View) }
    private val newChangeBindMobileImpl: NewChangeBindMobileImpl by lazy { NewChangeBindMobileImpl(context, view as IChangeBindMobile.View) }
    private val swipeCaptchaManager by lazy { SwipeCaptchaManager(context, coroutine) }
    /**
     * Empty until initDynamicConfig runs, which happens only inside codeNotReceived.
     */
    private var notReceivedCode: String = ""

    companion object {
        /**
         * Shared-preference keys read into login requests and reset to empty after a successful
         * login, so each stored value is sent with at most one successful login.
         */
        private const val UM_KEY_SHARE_USER_ID = "UM_KEY_SHARE_USER_ID"
        private const val UM_KEY_SHARE_FORM = "UM_KEY_SHARE_FORM"

        const val PAGE_ID_VERIFICATION_CODE = "usr_enter_sms_code"

        /**
         * Login result code for a wrong SMS code, handled in handleLoginFail.
         */
        const val ERROR_VERIFICATION_CODE = 107
        const val MODULE_ID_VERIFICATION_CODE_SUCCESS = "usr_sms_code_login"
        const val MODULE_ID_VERIFICATION_CODE_FAIL = "usr_sms_code_login_fail"

        /**
         * Values of `fromType` in onCodeInputFinished; FORM_LOGIN, FORM_AUTHENTICATION and any
         * unknown value all fall through to login.
         */
        const val FORM_CONFIRM_PHONE_BIND_NEW_PHONE = 1//确认新手机绑定
        const val FORM_CONFIRM_PHONE_BIND_OLD_PHONE = 2//确定旧手机解绑
        const val FORM_LOGIN = 3//登录
        const val FORM_NEW_CONFIRM_PHONE_BIND_NEW_PHONE = 4//确认新手机绑定
        const val FORM_NEW_CONFIRM_PHONE_BIND_OLD_PHONE = 5
        const val FORM_AUTHENTICATION = 6//认证

        /**
         * Default help page, used when the config center has no value for NATIVE_CODE.
         */
        const val NATIVE_URL = "https://short.example/no-code-help"
        const val NATIVE_CODE = "user_no_captcha_url"
        const val CACHE_KEY = "userBusinessApp"
        const val CACHE_MODEL_CODE = "Platform"
    }

    override fun onInputFinish(content: String?) { // 验证图形验证码接口
        captchaImpl.submitCaptcha(content)
    }

    override fun onCaptchaRefresh() { // 点击刷新图形验证码
        captchaImpl.refreshCaptcha(object : ICaptchaRefreshCallback {
            override fun onRefreshSuccess() {
            }

            override fun onRefreshFailed(code: Int, msg: String) {
                // Only login flows report image-captcha refresh failures; a successful refresh
                // needs no action here.
                if (from == FORM_LOGIN) UserUtils.trackLoginFailure(context, code, msg, 0, "图形验证码验证环节失败")
            }
        })
    }

    override fun onCaptchaClose() { // 图形验证码关闭按钮
        captchaImpl.closeImageCaptcha()
    }

    override fun codeNotReceived() { // 收不到验证码的处理
        // The URL opened is the fresh config value. For example, a cached value differing from the
        // config value is replaced and saved, and a missing cache entry (null) is filled in the
        // same way.
        var target: String? = HelloCache.getString(CACHE_KEY, HelloCacheDataSpace.HelloCacheDataSpacePlatform, null)
        initDynamicConfig()
        // Comparing with the cached value avoids rewriting the cache when nothing changed.
        if (target == null || target != notReceivedCode) {
            target = notReceivedCode
            HelloCache.setString(CACHE_KEY, HelloCacheDataSpace.HelloCacheDataSpacePlatform, notReceivedCode)
        }
        WebStarter.with(context).url(target).start()
    }

    private fun initDynamicConfig() {
        // Reads the config-center module CACHE_MODEL_CODE, falling back to NATIVE_URL when the key
        // is absent.
        notReceivedCode = ConfigCenterManager.getAbTweaks().getModuleConfigAccessor(CACHE_MODEL_CODE).getString(NATIVE_CODE, NATIVE_URL).toString()
    }

    /**
     * Reading a lazy delegate here creates the helper if it was never used, so both helpers exist
     * by the time their onDestroy runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        captchaImpl.onDestroy()
        changeBindMobileImpl.onDestroy()
    }

    /**
     * Loading is hidden before the result is checked; a failure that is not an API failure shows
     * no message at all.
     */
    override fun sendVoiceCode() {
        view.showLoading()
        coroutine.launch {
            val action = VoiceVerificationCodeAction(phone)
            val s = UserNetClient.createPlatformService(
                LoginService::class.java
            ).requestVoiceVerificationCodeCall(action)

            val result = s.await()
            view.hideLoading()
            if (result.isSuccess()) {
                view.showMessage(getString(R.string.get_voice_vercode_success))
            } else if (result.isApiFailed()) {
                view.showMessage(result.getMsg())
                if (from == FORM_LOGIN) UserUtils.trackLoginFailure(context, result.code, result.msg, 0, "语音验证码环节失败")
            }
        }
    }

    /**
     * Routes the entered code by `fromType`: the bind and unbind branches hand the code to the
     * bind-mobile helpers, and every other value performs a login with `phone`.
     */
    override fun onCodeInputFinished(code: String?, encryptUid: String?, helloMobile: String?, aliMobile: String?, fromType: Int) {
        when (fromType) {
            FORM_CONFIRM_PHONE_BIND_NEW_PHONE -> changeBindMobileImpl.bindMobileWithFlag(phone, code, true)//确认新手机绑定
            FORM_CONFIRM_PHONE_BIND_OLD_PHONE -> changeBindMobileImpl.bindMobile(phone, code)//确认旧手机解绑
            // The new-style bind uses the extra mobile and encrypted-uid values; the last argument
            // `true` matches the flag passed in the older bind branch above.
            FORM_NEW_CONFIRM_PHONE_BIND_NEW_PHONE -> newChangeBindMobileImpl.bindNewMobileWithFlag(
                phone, helloMobile, aliMobile, code, encryptUid, true
            )//确认新手机绑定
            FORM_NEW_CONFIRM_PHONE_BIND_OLD_PHONE -> newChangeBindMobileImpl.bindNewMobile(helloMobile, code, encryptUid, aliMobile)
            else -> login(code)
        }
    }

    /**
     * Shows loading first; getSwipeCaptcha hides it on each callback branch except -9999, which
     * continues into the image-captcha send.
     */
    override fun refreshSwipeCaptcha() {
        view.showLoading("")
        getSwipeCaptcha(phone)
    }

    private fun getSwipeCaptcha(phone: String) {
        // The success lambda gets background, slider and y, but the view takes slider first, so
        // the first two arguments are swapped on purpose.
        swipeCaptchaManager.getSwipeCaptcha(phone, { background, slider, y ->
            view.hideLoading()
            view.showSwipeCaptcha(slider, background, y)
        }, onFailed = { code, msg ->
            when (code) {
                -9999 -> {
                    // -9999 falls back to sending the code through the image captcha, with no
                    // captcha text yet.
                    view.showVoiceCodeTip()
                    initSendCaptcha(phone, null)
                }
                // 105 and 116 both show the send-limit dialog instead of the server message.
                105, 116 -> {
                    view.hideLoading()
                    showSendCodeLimitDialog(context)
                }
                else -> {
                    view.showMessage(msg)
                    view.hideLoading()
                }
            }
        })
    }

    /**
     * With no network the offset is not sent; the error message is shown and loading cleared.
     */
    override fun checkSwipeCaptcha(xOffset: Int) {
        if (NetUtils.isNetworkConnected(context)) {
            swipeCaptchaManager.checkSwipeCaptcha(phone, xOffset, onSuccess = {
                view.showVoiceCodeTip()
                view.showMessage(getString(R.string.get_vercode_success))
            }, onFailed = { code, msg ->
                view.hideLoading()
                when (code) {
                    // 107 only hides loading, with no message.
                    107 -> {
                    }
                    // 115 switches to the voice-code screen for a login and closes this one.
                    115 -> {
                        VoiceCodeActivity.startVoiceCode(context, phone, FORM_LOGIN)
                        view.finish()
                    }
                    105, 116 -> {
                        showSendCodeLimitDialog(context)
                    }
                    else -> {
                        view.showMessage(msg)
                    }
                }
            })
        } else {
            view.showMessage(getString(R.string.user_mine_request_error))
            view.hideLoading()
        }
    }

    /**
     * onSuccess means a slider is needed, so a new slider is fetched; on the failed path code 0 is
     * treated as the code having been sent without a slider.
     */
    override fun resendVerificationCode() {
        swipeCaptchaManager.requestSwipeCaptcha(phone, onSuccess = {
            view.showLoading()
            getSwipeCaptcha(phone)
        }, onFailed = { code, msg ->
            when (code) {
                0 -> {
                    view.showVoiceCodeTip()
                    view.showMessage(getString(R.string.get_vercode_success))
                }
                -9999 -> {
                    view.showVoiceCodeTip()
                    initSendCaptcha(phone, null)
                }
                115 -> {
                    VoiceCodeActivity.startVoiceCode(context, phone, FORM_LOGIN)
                    view.finish()
                }
                105, 116 -> {
                    view.hideLoading()
                    showSendCodeLimitDialog(context)
                }
                else -> {
                    view.showMessage(msg)
                    view.hideLoading()
                }
            }
        })
    }

    /**
     * Builds the login request from `phone`, the code and the channel or version string, adds the
     * share values from shared preferences, and awaits the response before routing to the success
     * or failure handler.
     */
    override fun login(verCode: String?) {
        view.showLoading(getString(R.string.login_wait_info))
        coroutine.launch {
            val config = UserModuleConfigInstance.config
            val action: LoginAction
            config?.verificationCodeLoginAction
            val service =
                UserNetClient.createPlatformService(
                    LoginService::class.java
                )
            action = LoginAction(phone, verCode, AppUtils.getChannelOrVersion(context))
            // The action name is set after construction, overriding whatever LoginAction assigned
            // by default.
            action.action = "pet.user.app.user.userLoginRegister"
            val shareUserId = SPHandle.getInstance(context).getString(UM_KEY_SHARE_USER_ID, "")
            Logger.debug("share--> user-library shareUserId=${shareUserId}")
            action.shareUserId = shareUserId
            // Both share values default to an empty string when nothing is stored.
            action.registerSource = SPHandle.getInstance(context).getString(UM_KEY_SHARE_FORM, "")
            val caller = service.login(action)
            val result = caller.await()
            view.hideLoading()
            if (result.isSuccess()) {
                handleLoginSuccessData(result.getData())
            } else {
                // Failures that are not API failures end silently here, with loading already
                // hidden.
                if (result.isApiFailed()) {
                    handleLoginFail(result.getData(), result.getCode(), result.getMsg(), verCode)
                }
            }
        }
    }

    /**
     * Copies the returned profile fields into the "sp_miaowa_shareinfo" preference file, sends new
     * users to the avatar page, then hands the result to ILoginCheck with type 1 and clears the
     * share keys.
     */
    private fun handleLoginSuccessData(data: LoginInfo) {
        // The typed phone overrides whatever mobile the server returned.
        data.mobile = phone

        //设置喵娃相关信息
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
            .putBoolean2(
                "key_is_need_mock_video_land",
                data.mockVideoFlag
            )
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
            .putString2(
                "key_miaowa_nickname_info",
                data.nickname
            )
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
            .putString2(
                "key_miaowa_avatar_info",
                data.avatar
            )
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
            .putString2(
                "key_miaowa_phone_info",
                data.phone
            )
        SPHandle.getInstance(
            context,
            "sp_miaowa_shareinfo"
        )
            .putString2(
                "key_miaowa_id",
                data.id
            )

        //跳转到上传头像页面
        if (data.isNewUser) {
            // Navigation to the avatar page starts before handleLoginSuccess runs, for new users
            // only.
            val request = HelloRouter.createPathRequest(context, "/login/userAvatar")
            request.putExtra("USER_NICKNAME", data.nickname)
            request.putExtra("USER_AVATAR", data.avatar)
            request.navigate()
        }

        iLoginCheck.handleLoginSuccess(1, data)
        // Clearing both keys stops a later login from reusing the same share values.
        SPHandle.getInstance(context).putString2(UM_KEY_SHARE_USER_ID, "")
        SPHandle.getInstance(context).putString2(UM_KEY_SHARE_FORM, "")
    }

    /**
     * Registers the logged-in user through the pet service with token, ticket and mobile, stores
     * the profile fields from that response, and only then completes login through ILoginCheck.
     */
    private fun handleLoginSuccess(data: LoginInfo) {
        data.mobile = phone
        coroutine.launch {
            val service = PetNetClient.getPetService()
            val request = UserRegisterRequest()
            request.token = data.token
            request.ticket = data.ticket
            request.mobile = data.mobile
            val shareUserId = SPHandle.getInstance(context).getString(UM_KEY_SHARE_USER_ID, "")
            Logger.debug("share--> user-library shareUserId=${shareUserId}")
            request.shareUserId = shareUserId
            val deferred = service.userRegister(request)
            val result = deferred.await()
            // Result handling moves to the main thread because it touches preferences, navigation
            // and toasts.
            withContext(Dispatchers.Main) {
                if (result.isSuccess()) {
                    // A JSON round trip turns the untyped `data` into UserRegisterResponse; a null
                    // result skips the profile writes but still completes the login.
                    val response =
                        JsonUtils.fromJson(JsonUtils.toJson(result.data), UserRegisterResponse::class.java)
                    if (response != null) {

                        //设置喵娃相关信息
                        SPHandle.getInstance(
                            context,
                            "sp_miaowa_shareinfo"
                        )
                            .putBoolean2(
                                "key_is_need_mock_video_land",
                                response.mockVideoFlag ?: false
                            )
                        SPHandle.getInstance(
                            context,
                            "sp_miaowa_shareinfo"
                        )
                            .putString2(
                                "key_miaowa_nickname_info",
                                response.nickname
                            )
                        SPHandle.getInstance(
                            context,
                            "sp_miaowa_shareinfo"
                        )
                            .putString2(
                                "key_miaowa_avatar_info",
                                response.avatar
                            )
                        SPHandle.getInstance(
                            context,
                            "sp_miaowa_shareinfo"
                        )
                            .putString2(
                                "key_miaowa_phone_info",
                                response.phone
                            )
                        SPHandle.getInstance(
                            context,
                            "sp_miaowa_shareinfo"
                        )
                            .putString2(
                                "key_miaowa_id",
                                response.id
                            )

                        //跳转到上传头像页面
                        if (response.isNewUser) {
                            val request = HelloRouter.createPathRequest(
                                context,
                                "/login/userAvatar"
                            )
                            request.putExtra("USER_NICKNAME", response.nickname)
                            request.putExtra("USER_AVATAR", response.avatar)
                            request.navigate()
                        }
                    }
                    // Unlike handleLoginSuccessData, UM_KEY_SHARE_FORM is left as it is here.
                    iLoginCheck.handleLoginSuccess(1, data)
                    SPHandle.getInstance(context).putString2(UM_KEY_SHARE_USER_ID, "")
                } else {
                    // On failure only a toast is shown; the login is not completed.
                    HMUIToast.toast(context, result.msg)
                }
            }
        }
    }

    private fun initSendCaptcha(mobileNumber: String?, captcha: String?) {
        // The code type is 4 for login and otherwise `from` itself; the first argument is the
        // fixed string "1".
        captchaImpl.sendCaptcha("1", mobileNumber, captcha, if (from == FORM_LOGIN) 4 else from, object : ICaptchaCallback {
            override fun onCaptchaSuccess(captchaView: ImageCaptchaLoginView) {
            }

            override fun onCaptchaReload() {
                if (from == FORM_LOGIN) UserUtils.trackLoginFailure(context, "", getString(R.string.captcha_image_error), 0, "图形验证码验证环节失败")
            }

            override fun onCaptchaFailed(code: Int, msg: String) {
                // 115 moves to the voice-code screen, matching the slider paths.
                if (code == 115) {
                    VoiceCodeActivity.startVoiceCode(context, mobileNumber, FORM_LOGIN)
                    view.finish()
                } else {
                    // Any other failure re-enables resending, so the user can request a code
                    // again.
                    view.resetResend()
                    if (from == FORM_LOGIN) UserUtils.trackLoginFailure(context, code, msg, 0, "图形验证码验证环节失败")
                }
            }
        })
    }

    /**
     * Loading is hidden first even when no dialog follows; a null or empty message shows nothing.
     */
    override fun onFailed(errCode: Int, msg: String?) {

        hideLoadingView()

        if (msg.isNullOrEmpty()) {
            return
        }

        val builder = EasyBikeDialog.Builder(context)
            .setTitle(msg)
            .setPositiveButton(getString(R.string.fine)) { dialog, _ ->
                view.clearInput()
                dialog.dismiss()
            }
        // At most one notice dialog is shown at a time; a new message arriving while one is open
        // is dropped.
        if (loginNoticeDialog?.isShowing == true) {
            return
        }
        loginNoticeDialog = builder.create()
        loginNoticeDialog?.show()
    }

    /**
     * Called with a failed login result. The 6005 and 99 branches return early because the flow
     * continues through verification or the slider; every other branch ends with failure tracking.
     */
    fun handleLoginFail(data: LoginInfo?, code: Int, msg: String?, verCode: String?) {
        when (code) {
            ERROR_VERIFICATION_CODE -> {//验证码错误
                hideLoadingView()
                view.clearInput()
                view.showMessage(if (msg.isNullOrEmpty()) getString(R.string.user_str_network_error) else msg)
            }
            -10001 -> {
                // -10001 always shows the generic network-error text, ignoring `msg`.
                hideLoadingView()
                view.showMessage(getString(R.string.user_str_network_error))
            }
            6005 -> {// 需要身份核验后登录
                verifyCodeLogin(data?.authUrl, data?.authToken, phone, verCode)
                return
            }
            99 -> {// 需要滑块验证
                hideLoadingView()
                showSwipeCaptchaByGateWay(verCode)
                return
            }
            else -> {
                // Unknown codes show the server message in a dialog and report an SMS-step login
                // failure.
                onFailed(code, msg)
                UserUtils.trackLoginFailure(context, code, msg, 0, "短信验证码环节失败")
            }
        }
        // 登录失败埋点
        trackFailEvent()
    }

    /**
     * A missing auth URL or token ends the flow as a failed quick login, since identity
     * verification cannot start without both.
     */
    private fun verifyCodeLogin(url: String?, authToken: String?, phoneNum: String, verCode: String?) {
        if (url.isNullOrEmpty() || authToken.isNullOrEmpty()) {
            hideLoadingView()
            view.showMessage(getString(R.string.login_quick_login_fail))
            trackFailEvent()
            return
        }

        // On success the returned verify token is sent by newEntityVerifyCodeLogin; the failure
        // lambda shows a verification-failed message.
        UserEntityVerifyInterceptor.verify(context, url, authToken, phoneNum, { verifyToken ->
            newEntityVerifyCodeLogin(verifyToken, verCode)
        }, {
            hideLoadingView()
            view.showMessage(getString(R.string.user_string_account_verify_fail))
            trackFailEvent()
        })
    }

    /**
     * Its result reuses the normal login handlers, so a new 6005 or 99 code starts identity
     * verification or the slider again.
     */
    private fun newEntityVerifyCodeLogin(authToken: String, verCode: String?) {
        view.showLoading()
        coroutine.launch {
            val result = UserEntityVerifyInterceptor.verifyLogin(authToken)
            view.hideLoading()
            if (result.isSuccess()) {
                handleLoginSuccessData(result.data)
            } else {
                if (result.isApiFailed()) {
                    handleLoginFail(result.data, result.code, result.msg, verCode)
                }
            }
        }
    }

    /**
     * The dialog is created once and reused; the title comes from `mContext` while the builder and
     * button text use the presenter's context.
     */
    private fun showSendCodeLimitDialog(mContext: Context) {
        if (sendCodeLimitDialog == null) {
            sendCodeLimitDialog = EasyBikeDialog.Builder(context)
                .setTitle(mContext.getString(R.string.swipe_captcha_limit_tips))
                .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        }
        // Checking isShowing keeps a repeated limit error from stacking dialogs.
        if (!sendCodeLimitDialog!!.isShowing) {
            sendCodeLimitDialog!!.show()
        }
    }

    /**
     * `b` is the SMS code; a passed slider repeats login with that same code.
     */
    private fun showSwipeCaptchaByGateWay(b: String?) {
        helloSwipeCaptcha.show(
            phone,
            object : OnSwipeCaptchaListener {
                override fun onSuccess() {
                    login(b)
                }

                override fun onFail(code: Int, msg: String?) {
                    var message = msg
                    // 2000 replaces the server text with a request-error message.
                    if (code == 2000) {
                        message = getString(R.string.swipe_captcha_request_error)
                    }
                    // 2001 also clears the entered code, while still showing the original message.
                    if (code == 2001) {
                        view.clearInput()
                    }

                    view.showMessage(message)

                    // Every slider failure counts as a failed login for tracking.
                    trackFailEvent()
                }
            }
        )
    }

    /**
     * Reports the login-failure module under the verification-code page id with the "usr" prefix.
     */
    private fun trackFailEvent() {
        UserUbtUtil.exposeWithSuffix("usr", PAGE_ID_VERIFICATION_CODE, MODULE_ID_VERIFICATION_CODE_FAIL)
    }
}
