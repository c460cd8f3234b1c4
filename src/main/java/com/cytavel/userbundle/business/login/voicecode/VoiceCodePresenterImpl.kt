/*
 * Drives a phone-verification screen built on a voice-delivered code. Construction immediately
 * requests a voice code, and the code the user enters is then sent either to a login call or to
 * the mobile-binding helper, depending on the type given to verifyCode. A successful login goes to
 * handleLoginInfo and an API failure to handleLoginError. That error path can show a swipe captcha
 * that retries checkCode, or start an identity-verification step whose token login feeds back into
 * the same two handlers. Each request runs on the inherited coroutine scope, bracketed by
 * showLoading and hideLoading.
 */
package com.cytavel.userbundle.business.login.voicecode

import android.content.Context
import android.text.TextUtils
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.swipecaptchaimpl.HelloSwipeCaptcha
import com.cytavel.swipecaptchaimpl.listener.OnSwipeCaptchaListener
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.changemobile.bindmobile.ChangeBindMobileImpl
import com.cytavel.userbundle.business.changemobile.bindmobile.IChangeBindMobile
import com.cytavel.userbundle.business.changemobile.bindmobile.NewChangeBindMobileImpl
import com.cytavel.userbundle.business.login.check.ILoginCheck
import com.cytavel.userbundle.business.login.check.LoginCheckImpl
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.LoginAction
import com.cytavel.userbundle.business.login.model.api.VoiceVerificationCodeAction
import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils
import kotlinx.coroutines.launch

class VoiceCodePresenterImpl constructor(context: Context,
												private val view: VoiceCodePresenter.View,
												private var phone: String?,
												private var from: Int = 0 )
	: AbstractPresenter(context, view as ErrorMessageView), VoiceCodePresenter {

	/**
	 * Holds the last created failure dialog so onFailed can tell whether one is still on screen.
	 */
	private var dialog: EasyBikeDialog? = null

	private val newChangeBindMobileImpl: NewChangeBindMobileImpl by lazy { NewChangeBindMobileImpl(context, view as IChangeBindMobile.View) }

	private val loginCheck: ILoginCheck by lazy { LoginCheckImpl(context, view as ILoginCheck.View) }

	private val changeBindMobileImpl: ChangeBindMobileImpl by lazy { ChangeBindMobileImpl(context, view as IChangeBindMobile.View) }

	/**
	 * Created only when a captcha is first needed; the context must be a BaseActivity, or the cast
	 * throws at that moment.
	 */
	private val helloSwipeCaptcha: HelloSwipeCaptcha by lazy {
		HelloSwipeCaptcha(context as BaseActivity, FingerPrintHelper.getFingerPrint(context))
	}

	override fun onFailed(errCode: Int, msg: String?) {
		hideLoadingView()
		// A null or empty message only hides the loading state and shows no dialog.
		if (msg.isNullOrEmpty()) return
		val builder = EasyBikeDialog.Builder(context)
			.setTitle(msg)
			.setPositiveButton(getString(R.string.fine)) { di, _ ->
				view.clearInput()
				di.dismiss()
			}
		// If a dialog is already visible the freshly built one is dropped, so repeated failures
		// never stack dialogs.
		if (dialog?.isShowing == true) return
		dialog = builder.create()
		dialog?.show()
	}

	override fun resendCode() {
		view.showLoading()
		// A response that is neither a success nor an API failure only hides the loading state and
		// shows no message.
		coroutine.launch {
			val baseResponse =
					UserNetClient.createPlatformService(LoginService::class.java).requestVoiceVerificationCodeCall(VoiceVerificationCodeAction(phone)).await()
			view.hideLoading()
			when {
				baseResponse.isSuccess -> {
					view.showMessage(getString(R.string.get_voice_vercode_success))
					view.startCountDown()
				}
				baseResponse.isApiFailed -> {
					// Failure tracking happens only when the screen was opened with from equal to
					// FROM_CHANGE_MOBILE, which is 3; the message is shown in every API failure
					// case.
					if (from == FROM_CHANGE_MOBILE) {
						UserUtils.trackLoginFailure(context,baseResponse.code,baseResponse.msg,0,"语音验证码环节失败")
					}
					if (!TextUtils.isEmpty(baseResponse.msg)) {
						view.showMessage(baseResponse.msg)
					}
				}
			}
		}
	}

	override fun requestVoiceCall() {
		// The config lookup supplies its own default URL; the elvis line opens that same URL only
		// when the lookup yields null, so exactly one page is started.
		val noCaptchaUrl = getNoCaptchaUrl()
		noCaptchaUrl?.let { WebStarter.with(context).setUrl(it).start() }
		noCaptchaUrl ?: WebStarter.with(context).setUrl("https://shortlink.example/nocaptcha").start()
	}

	override fun checkCode(verCode: String?) {

		view.showLoading(getString(R.string.login_wait_info))
		coroutine.launch {
			val baseResponse = UserAuthClient.createService(LoginService::class.java).let {
				// Overriding action selects the combined login-or-register operation for this
				// request.
				it.login(LoginAction(phone, verCode, AppUtils.getChannelOrVersion(context)).apply { action = "pet.user.app.user.userLoginRegister" }).await()
			}
			view.hideLoading()
			if (baseResponse.isSuccess) {
				handleLoginInfo(baseResponse.data)
			} else if (baseResponse.isApiFailed) {
				handleLoginError(baseResponse.data, baseResponse.code, baseResponse.msg, verCode)
			}
		}
	}

	override fun verifyCode(verCode: String?, mobile: String?, bizId: String?, type: Int) {
		// Type 1 binds with the flag set to true and type 2 binds without it. Any other value,
		// such as the default 0, falls through to a normal login via checkCode.
		when (type) {
			TYPE_LOGIN -> changeBindMobileImpl.bindMobileWithFlag(phone, verCode, true)
			TYPE_BIND_MOBILE -> changeBindMobileImpl.bindMobile(phone, verCode)
			else -> checkCode(verCode)
		}
	}

	private fun handleLoginInfo(data: LoginInfo?) {
		data?.apply {
			// Copies the screen's phone number into the returned info before it is handed to
			// loginCheck with mode 1.
			mobile = phone
			if (isUserFirstLogin) {
				// 上报新用户注册
				UbtUtil.addPlatformCustomEvent("signup",null)
				UserUtils.trackUserEvent(context, EmptyUtils.nullToEmpty(data.guid), "__register")
			}
			loginCheck.handleLoginSuccess(1, data)
		}
	}

	private fun handleLoginError(data: LoginInfo?,code: Int,msg: String?,verCode: String?) {
		// Code 99 retries after a captcha, and 6005 needs identity verification using authUrl and
		// authToken from the response data. Code -10001 only shows a network message. Every other
		// code shows the dialog and is tracked.
		when(code) {
			// 需要人机验证
			99 -> showSwipeCaptcha(verCode)
			// 网络错误 直接进行网络提示
			-10001 -> view.showMessage(getString(R.string.user_str_network_error))
			// 需要身份认证
			6005 -> verifyVoiceCodeLogin(data?.authUrl,data?.authToken,phone, verCode)
			else -> {
				onFailed(code, msg)
				UserUtils.trackLoginFailure(context,code,msg,0,"短信验证码环节失败")
			}
		}
	}

	private fun verifyVoiceCodeLogin(authUrl: String?, authToken: String?,mobile: String?,verCode: String?) {
		// Both values must be non-empty before the verification flow can start.
		if (authUrl.isNullOrEmpty() || authToken.isNullOrEmpty()) {
			view.showMessage(getString(R.string.login_quick_login_fail))
			return
		}
		// On success the interceptor's token is exchanged for a login by verifyEntityLogin; the
		// trailing lambda handles a failed verification.
		UserEntityVerifyInterceptor.verify(context,authUrl,authToken,mobile,{ verifyEntityLogin(it,verCode) }) {
			view.showMessage(getString(R.string.user_string_account_verify_fail))
		}
	}

	private fun verifyEntityLogin(token: String,verCode: String?) {
		view.showLoading()
		coroutine.launch {
			val baseResponse = UserEntityVerifyInterceptor.verifyLogin(token)
			view.hideLoading()
			if (baseResponse.isSuccess) {
				handleLoginInfo(baseResponse.data)
			} else if (baseResponse.isApiFailed) {
				// Errors here go through handleLoginError again, so a further 99 or 6005 restarts
				// the captcha or verification step.
				handleLoginError(baseResponse.data,baseResponse.code,baseResponse.msg,verCode)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Only changeBindMobileImpl is destroyed explicitly here.
		changeBindMobileImpl.onDestroy()
	}

	private fun showSwipeCaptcha(verCode: String?) {

		helloSwipeCaptcha.show(phone, object : OnSwipeCaptchaListener {
			override fun onFail(code: Int, msg: String?) {
				var verifyFailMsg = msg
				// Code 2000 replaces the message with the localized request error, while 2001 also
				// clears the typed code before the message shows.
				if (code == 2000 /*网络请求出错*/) {
					verifyFailMsg = getString(R.string.swipe_captcha_request_error)
				}
				if (code == 2001) {
					view.clearInput()
				}
				view.showMessage(verifyFailMsg)
			}

			override fun onSuccess() {
				// After a passed captcha the same code is submitted again.
				checkCode(verCode)
			}
		})
	}

	private fun getNoCaptchaUrl(): String? {
		return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
			.getString("user_no_captcha_url", "https://shortlink.example/nocaptcha")
	}

	companion object {

		const val TYPE_LOGIN = 1

		const val TYPE_BIND_MOBILE = 2

		const val FROM_CHANGE_MOBILE = 3

		const val CODE_VERIFY_REQUIRED = 6
	}

	/**
	 * Kotlin runs this after the property initializers above, so the voice code request starts as
	 * soon as the presenter is constructed.
	 */
	init {
		resendCode()
	}
}
