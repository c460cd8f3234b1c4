/*
 * Runs the login screen's Alipay login and switches between login strategies. handleLoginSuccess
 * asks the server for auth info, and startAlipayAuth opens Alipay with it. The returned auth code
 * goes to initAuthInfo, which trades it with the server. The answer reaches handleLoginInfo on
 * success or handleLoginError on failure; the latter routes by code to entity verification, SMS or
 * voice code screens, or phone confirmation. The presenter shares the view, a lazily built login
 * check and strategy manager, and the fromTokenInValid flag. handleIntent sets that flag and the
 * first strategy, so it should run before applyStrategy or showPasswordLogin.
 */
package com.cytavel.userbundle.business.login.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.hello.pet.R
import com.cytavel.advertbundle.ubt.AttributionEventHelper
import com.cytavel.alipayauth.base.AliPayPlatform
import com.cytavel.alipayauth.model.entity.AliAuthResultModel
import com.cytavel.alipayauth.model.entity.AliPayAuthInfo
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.component.logger.Logger
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.router.HelloRouter
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.confirmphone.UserConfirmPhoneActivity
import com.cytavel.userbundle.business.login.VerificationCodeActivity
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.loginstrategy.ILoginStrategy
import com.cytavel.userbundle.business.login.loginstrategy.LoginStrategyManager
import com.cytavel.userbundle.business.login.model.api.AuthAction
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.LoginAuthAction
import com.cytavel.userbundle.business.login.model.entity.AuthInfo
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.business.login.model.entity.LoginStrategy
import com.cytavel.userbundle.business.login.quicklogin.UserQuickLoginManager
import com.cytavel.userbundle.business.login.voicecode.VoiceCodeActivity
import com.cytavel.userbundle.business.unreadmessage.MessageReposity
import com.cytavel.userbundle.config.ThirdPartyAuthConfig
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Presenter for the new login page, bound to its view through AbstractPresenter.
 */
class NewLoginPresenterImpl(
    context: Context,
    view: NewLoginPresenter.View
) : AbstractPresenter(context, view), NewLoginPresenter {

    /**
     * Holds the constructor's view argument; it is assigned in init.
     */
    private val view: NewLoginPresenter.View

    /**
     * Casts the view to ILoginCheck.View on first use, so the view must implement that interface
     * too or that first use throws ClassCastException.
     */
    private val iLoginCheck: ILoginCheck by lazy { LoginCheckImpl(context, view as ILoginCheck.View) }
    private val loginStrategyManager: LoginStrategyManager by lazy { LoginStrategyManager(context) }

    /**
     * Stays false until handleIntent reads the intent extra.
     */
    private var fromTokenInValid: Boolean = false

    fun getLoginView(): NewLoginPresenter.View {
        return view
    }

    companion object {
        const val KEY_FROM_TOKEN_INVALID = "isFromTokenInValid"
        const val KEY_BACK_ICON_VISIBLE = "isBackIconVisible"
    }

    /**
     * Runs at construction: it stores the view, clears cached login data and refreshes quick login
     * before any strategy is chosen.
     */
    init {
        this.view = view
        clearLoginInfoCache()
        UserQuickLoginManager.refreshQuickLogin(context, false)
    }

    /**
     * 开始支付宝授权流程
     */
    private fun startAlipayAuth(authInfo: AuthInfo?) {
        view.hideLoading()
        // A null auth info or empty infoStr ends the flow silently; loading is already hidden, and
        // no message is shown.
        if (authInfo != null && !TextUtils.isEmpty(authInfo.infoStr)) {
            val aliPayAuthInfo = AliPayAuthInfo()
            aliPayAuthInfo.setOrderInfo(authInfo.infoStr)
            (HelloThirdPartyAuth.getTargetPlatform("ALIPAY") as AliPayPlatform?)?.startAuth(context, aliPayAuthInfo, object : AuthListener<AliAuthResultModel> {
                // Shows the SDK message and records the failure; the login flow stops here.
                override fun onFailed(code: String?, errMsg: String?) {
                    view.showMessage(errMsg)
                    UserUtils.trackLoginFailure(context, code, errMsg, 1, "支付宝登陆授权环节失败")
                    Logger.e("Login ali fail , code:$code, msg:$errMsg")
                }

                override fun onSuccess(aliAuthResultModel: AliAuthResultModel) {
                    // The Alipay auth code goes on to the server exchange in initAuthInfo.
                    initAuthInfo(aliAuthResultModel?.authCode)
                }
            })
        }
    }

    /**
     * 处理支付宝登录返回的登录信息
     */
    private fun handleLoginInfo(loginInfo: LoginInfo?) {
        view.hideLoading()

        // A null LoginInfo or empty token both fall through to the generic Alipay failure message
        // below.
        if (loginInfo != null) {
            if (!TextUtils.isEmpty(loginInfo.token)) {
                //新注册用户上报
                if (loginInfo.isUserFirstLogin) {
                    // Only first-time users trigger the registration attribution and signup
                    // events.
                    AttributionEventHelper.addAttributionEvent("market_register", loginInfo.guid)
                    UbtUtil.addPlatformCustomEvent("signup", null)
                    val account = EmptyUtils.orEmpty(loginInfo.guid)
                    UserUtils.trackUserEvent(context, account, "__register")
                }

                //处理登陆结果
                iLoginCheck.handleLoginSuccess(2, loginInfo)

                // Logged only after a login with a token; the early return then skips the failure
                // message.
                HiUBT.getInstance().track(ClickButtonEvent(
                    "usr", "user_login", "usr_alipay_login"
                ))
                return
            }
        }
        view.showMessage(context.getString(R.string.ali_login_fail))

    }

    private fun handleLoginError(loginInfo: LoginInfo?, code: Int, errorMsg: String?) {
        Logger.e("Login ali fail , code:" + code + ",mobile:" + loginInfo?.mobile + ",msg:" + errorMsg)
        // Routes known error codes to follow-up flows; any other code shows the error and records
        // it.
        when (code) {
            // Starts entity verification with the server's authUrl and authToken; verifyAliLogin
            // shows a failure message if either is missing.
            6005 -> {
                verifyAliLogin(loginInfo?.authUrl, loginInfo?.authToken, null)
            }
            // Shows the server message if one exists, then still sends the user to a code screen
            // chosen by verifyType.
            7000 -> {
                com.cytavel.publicbundle.logger.Logger.warn("Login ali fail , code:" + code + ",mobile:" + loginInfo?.mobile + ",verifyType:" + loginInfo?.verifyType)
                if (!errorMsg.isNullOrEmpty()) {
                    onFailed(code, errorMsg)
                }
                dispatchVerifyCode(loginInfo)
            }
            // Hands the whole LoginInfo to the phone confirmation screen under key "LoginInfo" and
            // closes this page.
            7001 -> {
                com.cytavel.publicbundle.logger.Logger.warn("Login ali fail , code:" + code + ",mobile:" + loginInfo?.mobile)
                val bundle = Bundle()
                bundle.putSerializable("LoginInfo", loginInfo)
                UserConfirmPhoneActivity.startForNew(context, bundle)
                view.finish()
            }
            else -> {
                onFailed(code, errorMsg)
                UserUtils.trackLoginFailure(context, code, errorMsg, 1, "支付宝登陆授权环节失败")
            }
        }
    }

    /**
     * 使用支付宝授权码向服务端换取登录信息
     */
    private fun initAuthInfo(authCode: String?) {
        view.showLoading()
        // The request suspends in the presenter's coroutine, and loading is hidden once it
        // returns. Results that are neither success nor API failure get no further handling here.
        coroutine.launch {
            val authInfoRep = UserNetClient.createPlatformService(LoginService::class.java)
                .requestLoginAuthCall(LoginAuthAction(authCode, AppUtils.getChannelOrVersion(context)))
                .await()
            view.hideLoading()
            if (authInfoRep.isSuccess) {
                handleLoginInfo(authInfoRep.data)
            } else if (authInfoRep.isApiFailed) {
                handleLoginError(authInfoRep.data, authInfoRep.code, authInfoRep.msg)
            }

        }
    }

    /**
     * 登录需要二次验证时，凭认证地址和令牌进入实体认证，通过后用返回的令牌重新登录
     */
    private fun verifyAliLogin(verifyUrl: String?, token: String?, livenessVerifyToken: String?) {
        // Verification needs both the URL and the token; without either the user sees the quick
        // login failure message.
        if (verifyUrl.isNullOrEmpty() || token.isNullOrEmpty()) {
            view.showMessage(getString(R.string.login_quick_login_fail))
            return
        }
        // On success the verifier's result string is used as the auth token for a new login
        // attempt; on failure only a message is shown.
        UserEntityVerifyInterceptor.verify(
            context,
            verifyUrl,
            token,
            livenessVerifyToken,
            { result: String -> newEntityVerifyAliLogin(result) },
            { view.showMessage(getString(R.string.user_string_account_verify_fail)) }
        )
    }

    private fun dispatchVerifyCode(loginInfo: LoginInfo?) {
        if (loginInfo == null) return
        // Only the two known verify types open a screen; any other value, or a null LoginInfo,
        // leaves the user on this page.
        when (loginInfo.verifyType) {
            "sms_verification_code" -> {
                sendCodeV2(loginInfo.mobile)
            }
            "voice_verification_code" -> {
                openVoiceCode(loginInfo.mobile)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun sendCodeV2(mobile: String) {
        // Requests an SMS code for the mobile and handles the result on the main thread, with the
        // subscription tied to autoDispose.
        UserAuthClient.createService(LoginService::class.java)
            .requestCaptcha(CaptchaAction(null, mobile, "1"))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDispose())
            .subscribe(object : ApiObserver<CaptchaInfo>(this) {

                override fun onApiSuccess(data: CaptchaInfo) {
                    super.onApiSuccess(data)
                    com.cytavel.publicbundle.logger.Logger.warn("Login ali sendCodeV2 success , mobile:$mobile")
                    // A response that is not ok opens nothing and shows no message.
                    if (data.isOk()) {
                        openVerificationCode(mobile)
                    }
                }

                override fun onApiFailed(code: Int, msg: String?) {
                    com.cytavel.publicbundle.logger.Logger.warn("Login ali sendCodeV2 fail , code:" + code + ",mobile:" + mobile)
                    // Code 115 also opens the verification screen, like a successful send.
                    if (code == 115) {
                        openVerificationCode(mobile)
                    } else {
                        // The qualified call reaches the presenter's onFailed, not the observer's
                        // own.
                        this@NewLoginPresenterImpl.onFailed(code, msg)
                    }
                }
            })
    }

    private fun openVerificationCode(mobile: String?) {
        // Each code screen is opened and this login page is then finished.
        VerificationCodeActivity.startWithFrom(this.context, mobile, 6)
        view.finish()
    }

    private fun openVoiceCode(mobile: String) {
        VoiceCodeActivity.startVoiceCode(this.context, mobile, 6)
        view.finish()
    }

    /**
     * Repeats the initAuthInfo exchange with the token from entity verification. Results go
     * through the same handlers, so a further 6005 starts verification again.
     */
    private fun newEntityVerifyAliLogin(authToken: String) {
        view.showLoading()
        coroutine.launch {
            val authInfoRep = UserEntityVerifyInterceptor.verifyLogin(authToken)
            view.hideLoading()
            if (authInfoRep.isSuccess) {
                handleLoginInfo(authInfoRep.data)
            } else if (authInfoRep.isApiFailed) {
                handleLoginError(authInfoRep.data, authInfoRep.code, authInfoRep.msg)
            }
        }
    }

    /**
     * 清除缓存
     *
     */
    private fun clearLoginInfoCache() {
        // The callback never reports the caller as destroyed and ignores both success and failure,
        // so the cache clear is fire-and-forget.
        LogoutCommandImpl(context, object : LogoutCommand.Callback {
            override fun isDestroy(): Boolean {
                return false
            }

            override fun onLogoutFinish() {}

            override fun onFailed(errCode: Int, msg: String) {}
        }).execute()
    }

    private fun currentStrategyFragment(): Fragment? {
        // Returns null when the selected strategy has no fragment class; bindFragment then
        // receives null.
        val fragmentClass = loginStrategyManager.getCurrentFragmentClass() ?: return null
        return view.findFragment(fragmentClass)
    }

    /************************************************************************
     * 公开接口
     ***********************************************************************/
    /**
     * 支付宝登录入口：请求授权信息后拉起支付宝授权，并记录登录开始时间和埋点
     */
    override fun handleLoginSuccess() {
        HiUBT.getInstance().track(ClickButtonEvent(
            "usr", "user_login", "usr_click_alipay"
        ))
        // Read before the request so the click label below reflects the strategy at tap time.
        val curStrategy = loginStrategyManager.getCurrentStrategy()
        view.showLoading()
        coroutine.launch {
            val authInfoRep = UserNetClient.createPlatformService(LoginService::class.java)
                .requestAuthCall(AuthAction())
                .await()
            view.hideLoading()
            if (authInfoRep.isSuccess) {
                startAlipayAuth(authInfoRep.data)
            } else if (authInfoRep.isApiFailed) {
                UserUtils.trackLoginFailure(context, authInfoRep.code, authInfoRep.msg, 1, "支付宝登陆授权环节失败")
            }

            // These events and the saved start time run after every request, whether it succeeded
            // or failed.
            UbtUtil.addPlatformCustomEvent("click_alipay_login", null)
            SPHandle.getInstance(context, "sp_user_login_action_begin_time_config").putString("user_login_action_begin_time", UserUtils.formatDateTime(Date()))
            // For example, a QUICK strategy gives the page label "APP_一键登录页"; a null or other
            // strategy gives "APP_登录页".
            UbtUtil.addPlatformClickBtn(if (curStrategy != null && curStrategy.getStrategyType() == LoginStrategy.QUICK) "APP_一键登录页" else "APP_登录页", "APP_登录_支付宝快登", null)

        }
    }

    override fun handleIntent(intent: Intent) {
        // Missing extra means false; the value is also saved to shared preferences for later
        // reads.
        fromTokenInValid = intent.getBooleanExtra(KEY_FROM_TOKEN_INVALID, false)
        SPHandle.getInstance(context, "sp_user_login").putBoolean("user_login_is_from_token_invalid", fromTokenInValid)
        val supportPlatform = MobTechAuthUtil.getPlatformType(context)
        val isOpenQuickLogin = intent.getBooleanExtra("isOpenQuickLogin", false)
        // DEFAULT needs both a supported platform and the intent's request. For example,
        // isOpenQuickLogin true with a null platform type still selects NORMAL.
        if (supportPlatform != null && isOpenQuickLogin) {
            switchStrategy(LoginStrategy.DEFAULT)
            ThirdPartyAuthConfig.appendPoint("loginStrategy:" + LoginStrategy.DEFAULT)
        } else {
            switchStrategy(LoginStrategy.NORMAL)
            ThirdPartyAuthConfig.appendPoint("loginStrategy:" + LoginStrategy.NORMAL)
        }

        val curStrategy = loginStrategyManager.getCurrentStrategy()
        if (curStrategy != null) {
            // The first strategy always gets the token-invalid flag and a hidden back icon.
            var bundle = Bundle()
            bundle.putBoolean(KEY_FROM_TOKEN_INVALID, fromTokenInValid)
            bundle.putBoolean(KEY_BACK_ICON_VISIBLE, false)
            curStrategy.applyBundle(bundle)
        }
        ThirdPartyAuthConfig.reportPath()
    }

    override fun switchStrategy(loginStrategy: LoginStrategy) {
        // Selection must come first, because currentStrategyFragment looks up the fragment for the
        // newly selected strategy.
        loginStrategyManager.selectStrategy(loginStrategy)
        val curFragment = currentStrategyFragment()
        loginStrategyManager.bindFragment(curFragment)
    }

    /**
     * 通知账户服务登录已取消
     */
    override fun loadQuickLogin() {
        // The service may be absent, so the notice is skipped then; showPasswordLogin still runs.
        val accountService = HelloRouter.getService(IAccountService::class.java)
        accountService?.notifyLoginCancel()
        showPasswordLogin()
    }

    override fun applyStrategy(curLoginStrategy: LoginStrategy) {
        // Toggles strategy: NORMAL becomes QUICK, and any other value, DEFAULT included, becomes
        // NORMAL.
        val newLoginStrategy: LoginStrategy = if (curLoginStrategy == LoginStrategy.NORMAL) LoginStrategy.QUICK else LoginStrategy.NORMAL
        switchStrategy(newLoginStrategy)

        val curStrategy = loginStrategyManager.getCurrentStrategy()
        if (curStrategy != null) {
            let {
                var bundle = Bundle()
                bundle.putBoolean(KEY_FROM_TOKEN_INVALID, fromTokenInValid)
                // The back icon key is set only when moving to NORMAL; for QUICK it is left out of
                // the bundle.
                if (newLoginStrategy == LoginStrategy.NORMAL) {
                    bundle.putBoolean(KEY_BACK_ICON_VISIBLE, true)
                }
                curStrategy.applyBundle(bundle)
            }
        }

    }

    /**
     * 因登录失效进入时，清除消息缓存并返回首页
     */
    override fun showPasswordLogin() {
        // Does nothing unless the page was opened because the login had expired.
        if (fromTokenInValid) {
            MessageReposity.reset()
            val homeUri = HelloRouter.createPathRequest(context, "/app/home")
            homeUri.start()
        }
    }

}
