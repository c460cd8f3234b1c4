/*
 * Drives one-tap operator login for a login screen. login() first checks the agreement flag, then
 * runs the operator SDK auth and sends the resulting token to the server. The server reply goes
 * either to success handling or to a failure switch. That switch can open SMS or voice code pages,
 * retry after a swipe captcha, start an identity verification step or show an account exception
 * dialog. Most work runs in coroutines on the presenter's coroutine scope, plus one RxJava call.
 * The two agreement dialogs share protocolChecked, and once checkAccount clears view, every later
 * view call here is skipped.
 */
package com.cytavel.userbundle.business.login.quicklogin.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.hello.pet.R
import com.cytavel.advertbundle.ubt.AttributionEventHelper
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.mapbundle.LocationManager
import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.router.HelloRouter
import com.cytavel.swipecaptchaimpl.HelloSwipeCaptcha
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigApolloAction
import com.cytavel.userbundle.business.login.LoginActivity
import com.cytavel.userbundle.business.login.VerificationCodeActivity
import com.cytavel.userbundle.business.login.accountexception.dialog.AccountExceptionDialogFragment
import com.cytavel.userbundle.business.login.accountexception.dialog.AccountExceptionDialogManager
import com.cytavel.userbundle.business.login.accountexception.loginProblems.model.ProblemInfo
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.listener.ICreateNewAccountLoginCallback
import com.cytavel.userbundle.business.login.listener.ILoginCallback
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.QuickLoginRequest
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.business.login.model.entity.LoginStrategy
import com.cytavel.userbundle.business.login.utils.ProtocolStatusDialogUtils
import com.cytavel.userbundle.business.login.view.CantCancelLoadingDialogHelper
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeActivity
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import org.json.JSONObject

class QuickLoginPresenterImpl(context: Context, view: QuickLoginPresenter.View?):
    AbstractPresenter(context, view), QuickLoginPresenter {

    /**
     * Kept apart from the base presenter's copy so checkAccount can clear it; every view?. call in
     * this class reads this field.
     */
    var view: QuickLoginPresenter.View? = view
    /**
     * Set only by attachContext; until then the safe calls skip strategy and login notifications.
     */
    private var loginCallback: ILoginCallback? = null
    /**
     * Flipped by switchToPasswordLogin. Once true, login and clearInput skip their agreement
     * dialogs, and since both dialogs flip it on confirm, confirming one also covers the other.
     */
    private var protocolChecked: Boolean = false
    /**
     * Set by handleArguments; when true, the login success listener opens the home route before
     * finishing the view.
     */
    private var fromTokenInvalid: Boolean = false


    /**
     * Built on the first Ali agreement check and reused afterwards.
     */
    private var aliProtocolDialog: EasyBikeDialog? = null
    /**
     * Built on the first one-tap agreement check and reused afterwards.
     */
    private var quickProtocolDialog: EasyBikeDialog? = null

    /**
     * The init block touches this at once, so it holds the view present at construction; clearing
     * view later does not reach it.
     */
    private val loginCheck by lazy {
        LoginCheckImpl(context, this.view as ILoginCheck.View?)
    }
    /**
     * Needs context to be a BaseActivity; the cast fails on first use otherwise.
     */
    private val swipeCaptcha: HelloSwipeCaptcha by lazy {
        HelloSwipeCaptcha(context as BaseActivity, FingerPrintHelper.getFingerPrint(context))
    }

    private val accountExceptionDialogFragment by lazy {
        AccountExceptionDialogFragment()
    }

    /**
     * Registered before any login can start. It disables submit, closes the blocking dialog,
     * optionally routes home, then finishes the view.
     */
    init {
        loginCheck.setOnLoginSuccessListener {
            this@QuickLoginPresenterImpl.view?.setSubmitEnabled(false)
            CantCancelLoadingDialogHelper.hideLoading(context, loadingCantCancelDialog)
            if (fromTokenInvalid) {
                HelloRouter.createPathRequest(context, "/app/home").start()
            }
            this@QuickLoginPresenterImpl.view?.finish()
        }
    }

    /**
     * Built eagerly at construction, which also creates the fragment.
     */
    private var accountExceptionDialogManager: AccountExceptionDialogManager? =
        AccountExceptionDialogManager(
            accountExceptionDialogFragment,
            context as BaseActivity,
            coroutine,
            3
        ).apply {
            // A new account's LoginInfo goes through onLoginSuccess, so it gets the same handling
            // and tracking as a normal quick login.
            setLoginCallback(object : ICreateNewAccountLoginCallback {
                override fun onCreateAccountSuccess(loginInfo: LoginInfo) {
                    onLoginSuccess(loginInfo)
                }

                override fun onCreateAccountFailed(code: Int, errMsg: String) {
                    this@QuickLoginPresenterImpl.view?.showMessage(errMsg)
                }
            })
        }


    private val loadingCantCancelDialog by lazy {
        CantCancelLoadingDialogHelper.getLoadingDialog(context)
    }

    /**
     * Precondition: the context must implement ILoginCallback; the cast throws otherwise, and also
     * when the context is null.
     */
    override fun attachContext(context: Context?) {
        loginCallback = (context as ILoginCallback)
    }

    override fun start() {
        loginCallback?.onStrategySelected(LoginStrategy.QUICK)
    }

    override fun handleArguments(bundle: Bundle) {
        // Bundle.getBoolean gives false when the key is absent, so callers without the extra just
        // finish on success.
        fromTokenInvalid = bundle.getBoolean("isFromTokenInValid")
    }

    override fun checkPhone(platformType: String) {
        ProtocolStatusDialogUtils.openOperatorProtocolPage(context, platformType)
    }

    /**
     * Tracks the tap; the protocol check then decides whether the agreement dialog or the SDK auth
     * comes first.
     */
    override fun login(phoneNum: String?, platformType: String?) {
        ClickButtonEvent("usr", "user_login", "usr_click_onelogin").let {
            HiUBT.getInstance().trackEvent(it)
        }
        checkQuickLoginProtocolStatus(platformType, phoneNum)
    }

    override fun formatPhone(platformType: String): String {
        return ProtocolStatusDialogUtils.getOperatorProtocolText(context, platformType)
    }

    override fun requestCaptcha() {
        loginCallback?.onLogin()
    }

    override fun sendSms() {
        UbtUtil.addPlatformClickBtn("APP_一键登录页", "APP_登录_切换号码", null)
        loginCallback?.onStrategySelected(LoginStrategy.QUICK)
    }

    /**
     * After this, every view?. call in this presenter does nothing, including loading and
     * messages.
     */
    override fun checkAccount() {
        view = null
    }

    override fun jumpToRegister() {
        ProtocolStatusDialogUtils.openAgreementPage(context)
    }

    /**
     * The icon is picked from the old flag, so it matches the new one: with the flag false, the
     * check icon is shown and the flag becomes true.
     */
    override fun switchToPasswordLogin() {
        view?.showProtocolCheckIcon(if(protocolChecked) R.drawable.user_icon_protocol_uncheck_new else R.drawable.user_icon_protocol_check_new)
        protocolChecked = !protocolChecked
    }

    override fun clearInput() {
        // Uses the same agreement gate as login, but the confirm path ends in navigateBackToLogin.
        checkAliLoginProtocolStatus()
    }

    /**
     * Tracks the tap, then fetches the problem list stored under a remote config key and passes it
     * to view.showProblems.
     */
    override fun release() {
        UbtUtil.addClickBtn("user_loginchange", "usr_login_problem", "usr")
        ClickButtonEvent("usr", "user_login", "usr_problem").let {
            HiUBT.getInstance().trackEvent(it)
        }
        var problemInfos: List<ProblemInfo> = arrayListOf()
        view?.showLoading()

        // If the request or await throws, the outer catch reports a network error with code -1;
        // hideLoading below runs only when await returns.
        coroutine.launch {
            try {
                val response = UserNetClient.createPlatformService(LoginService::class.java)
                    .requestUserConfigApollo(UserConfigApolloAction().apply {
                        configKey = "login.encounter.problems"
                    }).await()

                view?.hideLoading()
                if (response.isSuccess && response.data != null) {
                    try {
                        problemInfos = response.data
                        view?.showProblems(problemInfos)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                } else {
                    // A null message is replaced by a fixed fallback text before onFailed.
                    response.msg = response.msg ?: "获取数据失败"
                    onFailed(response.code, response.msg)
                }
            } catch (exception: Exception) {
                onFailed(
                    -1,
                    context.resources.getString(R.string.network_error)
                )
            }
        }
    }

    /**
     * Passes the result to loginCheck first. Register events are added only when isUserFirstLogin
     * is true; the one-tap success events follow on every call.
     */
    private fun onLoginSuccess(loginInfo: LoginInfo) {
        loginCheck.handleLoginSuccess(3, loginInfo)

        if (loginInfo.isUserFirstLogin) {
            AttributionEventHelper.addAttributionEvent("market_register", loginInfo.guid)
            UbtUtil.addPlatformCustomEvent("signup", null)
            UserUtils.trackUserEvent(context, EmptyUtils.orEmpty(loginInfo.guid), "__register")
        }
        UbtUtil.addPlatformClickBtn("APP_一键登录页", "APP_登录_一键登录成功", null)
        UbtUtil.addPlatformCustomEvent("user.login.success", hashMapOf("loginType" to "3"))
        ClickButtonEvent("usr", "user_login", "usr_onelogin").run { HiUBT.getInstance().trackEvent(this) }
    }

    /**
     * 快捷登录失败处理逻辑
     */
    private fun handleLoginFailure(data: LoginInfo?, code: Int, msg: String?, mobile: String?, token: String, mobileType: String?) {
        // Routing by code. 7000 opens the SMS or voice page by verifyType and shows msg when it is
        // not empty. 6001 opens the account exception dialog with the returned mobile and
        // verifyCode. 99 shows the swipe captcha. 6005 starts identity verification with authUrl
        // and authToken. Any other code, e.g. 500, goes to showQuickLoginError.
        when(code) {
            7000 -> {
                Logger.warn("Login fail , code:${code},mobile:${data?.mobile},verifyType:${data?.verifyType}")
                handleVerifyType(data)
                if (!msg.isNullOrEmpty()) {
                    onFailed(code, msg)
                }
            }
            6001 -> {
                accountExceptionDialogManager?.showAccountExceptionDialog(data?.mobile.orEmpty(), data?.verifyCode.orEmpty())
            }
            99 -> {
                showSwipeCaptcha(mobile, token, mobileType)
            }
            6005 -> {
                verifyQuickLogin(data?.authUrl, data?.authToken, mobile, token, mobileType)
            }
            else -> {
                showQuickLoginError(code.toString(), msg)
            }
        }
        // Runs after every branch, so the captcha and verification flows start with the blocking
        // dialog already closed; their retries do not reopen it.
        CantCancelLoadingDialogHelper.hideLoading(context, loadingCantCancelDialog)
    }

    private fun showSwipeCaptcha(mobile: String?, token: String, mobileType: String?) {
        swipeCaptcha.show(object : OnSwipeCaptchaListener {
            override fun onSuccess() {
                // The callback can arrive after the screen closed; this check stops a request from
                // starting on a destroyed or finishing activity.
                if (isActivityUnusable(context as BaseActivity)) {
                    return
                }

                // The retry reads the SDK type and operator type again from MobTechAuthUtil rather
                // than using mobileType, and skips the request when the SDK type is null.
                val loginType = MobTechAuthUtil.getQuickLoginPlatformSdkType(context)
                val operatorType = MobTechAuthUtil.getPlatformType(context)
                loginType?.let { requestQuickLogin(mobile, token, it, operatorType) }
            }

            override fun onFail(code: Int, msg: String?) {
                if (isActivityUnusable(context as BaseActivity)) {
                    return
                }
                // Code 2000 gets a local request error string; other codes use the captcha's own
                // message, or empty text when it is null.
                val message = if (code == 2000) {
                    getString(R.string.swipe_captcha_request_error)
                } else {
                    msg ?: ""
                }
                showQuickLoginError(code.toString(), message)
            }
        })
    }

    private fun requestQuickLogin(mobile: String?, token: String, loginType: String?, mobileType: String?) {
        coroutine.launch {
            val request = UserNetClient.createPlatformService(LoginService::class.java)
                .quickLogin(QuickLoginRequest().apply {
                    // The CMCC SDK type sends the raw token with cardNumType "1". Any other type
                    // must supply a JSON token whose four fields are copied, with cardNumType "6".
                    // For example, {"processId":"p","token":"t","authCode":"a","opToken":"o"}
                    // gives userToken "t"; optString yields empty text for a missing key.
                    cardNumType = if (loginType == "CMCC") {
                        userToken = token
                        "1"
                    } else {
                        val jsonObject = JSONObject(token)
                        processId = jsonObject.optString("processId")
                        userToken = jsonObject.optString("token")
                        authCode = jsonObject.optString("authCode")
                        opToken = jsonObject.optString("opToken")
                        "6"
                    }
                    // Operator codes CM, CU and CT map to 0, 1 and 2; any other value leaves the
                    // request's default.
                    when(mobileType) {
                        "CM" -> {
                            this.mobileType = 0
                        }
                        "CU"-> {
                            this.mobileType = 1
                        }
                        "CT" -> {
                            this.mobileType = 2
                        }
                    }
                    // Adcode, city code, current coordinates and client id are attached to every
                    // quick login request.
                    adCode = LocationManager.getInstance().getAdCode()
                    cityCode = LocationManager.getInstance().getCityCode()
                    latitude = LocationManager.getInstance().getCurrentLatLng().latitude.toString()
                    longitude = LocationManager.getInstance().getCurrentLatLng().longitude.toString()
                    clientId = ClientIdUtils.getClientId(context)
                }).await()

            // Only API failures go on to handleLoginFailure, which also hides the blocking loading
            // dialog. Any other failure, such as a network error, hides the dialog and shows the
            // generic quick login error.
            if (request.isSuccess) {
                onLoginSuccess(request.data)
            } else if (request.isApiFailed) {
                handleLoginFailure(request.data, request.code, request.msg, mobile, token, loginType)
            } else {
                CantCancelLoadingDialogHelper.hideLoading(context, loadingCantCancelDialog)
                showQuickLoginError(request.code.toString(), request.msg)
            }
        }
    }

    /**
     * taskId carries the authToken from the failure data. If it or the URL is null or empty, only
     * the quick login failure text is shown.
     */
    private fun verifyQuickLogin(url: String?, taskId: String?, mobile: String?, token: String, mobileType: String?) {
        if (url.isNullOrEmpty() || taskId.isNullOrEmpty()) {
            showQuickLoginError("", getString(R.string.login_quick_login_fail))
            return
        }

        // On success, the verifier's authToken starts a second login with verifyLogin; on failure,
        // only a message is shown.
        UserEntityVerifyInterceptor.verify(
            context,
            url,
            taskId,
            mobile,
            success@{ authToken ->
                startEntityVerifyQuickLogin(authToken, mobile, token, mobileType)
            },
            fail@{ view?.showMessage(getString(R.string.user_string_account_verify_fail)) }
        )
    }

    private fun isActivityUnusable(activity: Activity): Boolean {
        return activity.isDestroyed || activity.isFinishing
    }

    /**
     * Only these two verifyType values open a code page; any other value, or null data, does
     * nothing.
     */
    private fun handleVerifyType(data: LoginInfo?) {
        data?.run {
            when (this.verifyType) {
                "sms_verification_code" -> {
                    sendVerificationCode(mobile)
                }
                "voice_verification_code" -> {
                    openVoiceCode(mobile)
                }
            }
        }
    }

    /**
     * The user always sees the same fixed message, whatever the code; code and msg only go into
     * the apmError_onelogin event. QUICK is also re-reported to the host.
     */
    private fun showQuickLoginError(code: String?, msg: String?) {
        loginCallback?.onStrategySelected(LoginStrategy.QUICK)
        view?.showMessage(getString(R.string.quick_login_error_mobile))
        val map = BasePointUbtEvent("apmError_onelogin", "usr").apply {
            putBusinessInfo("errorCode", code)
            putBusinessInfo("errorMsg", msg)
        }
        HiUBT.getInstance().trackEvent(map)
    }

    /**
     * Uses the view's loading rather than the blocking dialog. Only success and API failures are
     * handled; any other failure just ends the loading. An API failure goes back through
     * handleLoginFailure, so a repeated 6005 starts verification again.
     */
    private fun startEntityVerifyQuickLogin(authToken: String, mobile: String?, token: String, mobileType: String?) {
        view?.showLoading()
        coroutine.launch {
            val request = UserEntityVerifyInterceptor.verifyLogin(authToken)
            view?.hideLoading()
            if (request.isSuccess) {
                onLoginSuccess(request.data)
            } else if (request.isApiFailed) {
                handleLoginFailure(request.data, request.code, request.msg, mobile, token, mobileType)
            }
        }
    }

    private fun checkQuickLoginProtocolStatus(platFormType: String?, mobile: String?) {
        if (!protocolChecked) {
            // Built once. Its confirm action keeps the mobile from the first call, and later calls
            // show the same dialog. Confirming flips protocolChecked (false to true from here),
            // then starts auth.
            if (quickProtocolDialog == null && context != null) {
                val text = ProtocolStatusDialogUtils.getQuickLoginProtocolText(context, platFormType)
                // This local view hides the presenter's view property inside this block.
                val view: View = ProtocolStatusDialogUtils.createProtocolView(context, text)

                quickProtocolDialog = ProtocolStatusDialogUtils.createProtocolDialog(context, view, {
                    switchToPasswordLogin()
                    startQuickLoginAuth(mobile)
                })
            }

            quickProtocolDialog?.run {
                if (!isShowing) {
                    show()
                }
            }
        } else {
            startQuickLoginAuth(mobile)
        }
    }

    /**
     * Requests an SMS code for the mobile, and the code page opens only when isOk is true. Error
     * 115 falls back to the voice code page; other errors go to onFailed.
     */
    private fun sendVerificationCode(mobile: String) {
        UserAuthClient.createService(LoginService::class.java)
            .requestCaptcha(CaptchaAction(null, mobile, "1"))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDispose())
            .subscribe(object : ApiObserver<CaptchaInfo>(this) {
                override fun onApiSuccess(data: CaptchaInfo) {
                    super.onApiSuccess(data)
                    if (data.isOk) {
                        Logger.warn("Login sendCodeV2 success ,mobile:${mobile}")
                        openVerificationCode(mobile)
                    }
                }

                override fun onApiFailed(code: Int, msg: String?) {
                    Logger.warn("Login sendCodeV2 fail , code:${code},mobile:${mobile},msg:${msg}")
                    when(code) {
                        115 -> openVoiceCode(mobile)
                        else -> this@QuickLoginPresenterImpl.onFailed(code, msg)
                    }
                }
            })
    }

    private fun openVerificationCode(mobile: String) {
        VerificationCodeActivity.startWithFrom(context,mobile, 6)
        // Finishing after the launch keeps the quick login screen from remaining behind the code
        // page.
        view?.finish()
    }

    private fun openVoiceCode(mobile: String) {
        VoiceCodeActivity.startVoiceCode(context, mobile, 6)
        // Same pattern as openVerificationCode, but it opens the voice code page.
        view?.finish()
    }

    /**
     * The blocking dialog opens before the SDK lookup. SDK failure closes it below, a missing
     * platform closes it in fallbackToOtherLogin, and a server reply closes it in
     * requestQuickLogin's failure branches or in the init success listener.
     */
    private fun startQuickLoginAuth(mobile: String?) {
        UbtUtil.addPlatformClickBtn("APP_一键登录页", "APP_登录_一键登录", null)
        CantCancelLoadingDialogHelper.showLoading(context, loadingCantCancelDialog, getString(R.string.login_wait_info))
        val mobTechLoginType = MobTechAuthUtil.getQuickLoginPlatformSdkType(context)
        val operatorType = MobTechAuthUtil.getPlatformType(context)
        // A null SDK type, or a lookup that returns null, leaves platform null. startAuth is then
        // skipped and the fallback below runs.
        val platform = mobTechLoginType?.let { HelloThirdPartyAuth.getTargetPlatform(it) as QuickLoginPlatform? }
        platform?.startAuth(context, object: AuthListener<String> {
            override fun onSuccess(data: String) {
                data?.let {
                    // The SDK type and operator type read above go to the request as loginType and
                    // mobileType.
                    requestQuickLogin(mobile, it, mobTechLoginType, operatorType)
                }
            }

            override fun onFailed(code: String?, errMsg: String?) {
                CantCancelLoadingDialogHelper.hideLoading(context, loadingCantCancelDialog)
                showQuickLoginError(code, errMsg)
            }
        })

        //没有合适的!!!
        if (platform == null) {
            fallbackToOtherLogin()
        }
    }

    private fun fallbackToOtherLogin() {
        // Only closes the blocking dialog and re-reports QUICK to the host.
        CantCancelLoadingDialogHelper.hideLoading(context, loadingCantCancelDialog)
        loginCallback?.onStrategySelected(LoginStrategy.QUICK)
    }

    /**
     * The same gate as checkQuickLoginProtocolStatus, with its own cached dialog and the Ali
     * agreement text.
     */
    private fun checkAliLoginProtocolStatus() {
        if (!protocolChecked) {
            if (aliProtocolDialog == null && context != null) {
                val text = ProtocolStatusDialogUtils.getAliLoginProtocolText(context)
                val view: View = ProtocolStatusDialogUtils.createProtocolView(context, text)

                aliProtocolDialog = ProtocolStatusDialogUtils.createProtocolDialog(context, view, {
                    switchToPasswordLogin()
                    navigateBackToLogin()
                })
            }

            aliProtocolDialog?.run {
                if (!isShowing) {
                    show()
                }
            }
        } else {
            navigateBackToLogin()
        }
    }

    private fun navigateBackToLogin() {
        // Acts only when hosted by a LoginActivity that is neither destroyed nor finishing;
        // otherwise nothing happens.
        if (context is LoginActivity) {
            (context as LoginActivity).apply {
                if (!isDestroyed && !isFinishing) {
                    startAliLogin()
                }
            }
        }
    }

}
