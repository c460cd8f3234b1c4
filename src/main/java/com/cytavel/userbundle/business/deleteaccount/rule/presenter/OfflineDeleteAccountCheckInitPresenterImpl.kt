/*
 * Drives deletion of an account without a login session: it loads a server-configured hint, runs a
 * swipe captcha, and sends a deletion request carrying the captcha offset and auth token.
 * `sendVerification` starts the captcha, and its success callback enters `verifyWithCaptcha`. That
 * method then routes server result codes to a captcha retry, a benefit-waiver dialog
 * (`deleteAccountWaiveWelfare`) or identity verification (`checkAndVerify`). Identity verification
 * re-enters `verifyWithCaptcha` with a fresh token. The captcha instance and `view` are shared by
 * all these paths, so every branch that ends the flow dismisses the same captcha.
 */
package com.cytavel.userbundle.business.deleteaccount.rule.presenter

import android.content.Context

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.bundlelibrary.util.FingerPrintHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigsApolloPlusAction
import com.cytavel.userbundle.business.deleteaccount.DeleteAccountService
import com.cytavel.userbundle.business.deleteaccount.OfflineDeleteSwipeCaptcha
import com.cytavel.userbundle.business.deleteaccount.check.model.api.DeleteAccountAction
import com.cytavel.userbundle.business.deleteaccount.listener.OnOfflineDeleteSwipeCaptchaListener
import com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity
import com.cytavel.userbundle.business.setinfo.model.SetInfoService
import com.cytavel.userbundle.business.setinfo.model.entity.UserConfigsApolloModel
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

class OfflineDeleteAccountCheckInitPresenterImpl : AbstractMustLoginPresenter,
    OfflineDeleteAccountCheckInitPresenter {

    /**
     * Built on first access, so the fingerprint is read only once the captcha is needed; the
     * context must be a `BaseActivity`, otherwise the cast fails on that first access.
     */
    private val offlineDeleteSwipeCaptcha: OfflineDeleteSwipeCaptcha by lazy {
        OfflineDeleteSwipeCaptcha(context as BaseActivity, FingerPrintHelper.getFingerPrint(context))
    }

    /**
     * Kept as a field so the network, captcha and dialog callbacks can reach the screen after the
     * constructor returns.
     */
    var view: OfflineDeleteAccountCheckInitPresenter.View

    constructor(
        context: Context,
        view: OfflineDeleteAccountCheckInitPresenter.View
    ) : super(
        context,
        view
    ) {
        this.view = view
    }

    /**
     * Fetches only the `userLogoffHint` config key on the IO scheduler and delivers the result on
     * the main thread; `autoDispose` ties the subscription to the presenter's lifecycle.
     */
    override fun checkOfflineDelete() {
        UserNetClient.createPlatformService(SetInfoService::class.java)
            .getUserConfigsApollo(UserConfigsApolloPlusAction(arrayOf("userLogoffHint")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDispose())
            .subscribe(object : ApiObserver<UserConfigsApolloModel>() {

                override fun onApiSuccess(data: UserConfigsApolloModel?) {
                    handleUserConfigs(data)
                }

                // Calls the base success handler first, then drops the result if the activity is
                // gone. Missing data, a missing key or a non-String value shows nothing.
                fun handleUserConfigs(data: UserConfigsApolloModel?) {
                    super.onApiSuccess(data)
                    if (UserUtils.isActivityDestroyed(context as BaseActivity)) return

                    data?.configs?.get("userLogoffHint")?.let {
                        if (it is String) {
                            view.showOfflineHint(it)
                        }
                    }
                }
            })
    }

    /**
     * The listener passed here is later handed to `verifyWithCaptcha`, so a wrong-captcha answer
     * can re-prompt through the same object.
     */
    override fun sendVerification(mobile: String?, authToken: String?) {
        offlineDeleteSwipeCaptcha.startCaptcha(mobile, object : OnOfflineDeleteSwipeCaptchaListener {

            override fun onSuccess(xOffset: Int) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return

                // `this` is the captcha listener itself, so a later code-107 error feeds back into
                // this same `onSuccess`/`onFailed` pair.
                verifyWithCaptcha(mobile, authToken, xOffset, this)
            }

            // Error code 2000 maps to a localized request-error text; any other code shows the
            // captcha's own message, or an empty string when that is null.
            override fun onFailed(errorCode: Int, errorMessage: String?) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return

                // 2000: 请求失败
                view.showMessage(if (errorCode == 2000) getString(R.string.swipe_captcha_request_error) else errorMessage
                    ?: "")
            }
        })
    }

    /**
     * Sends the deletion request and dispatches on its outcome. The slide offset travels as text,
     * so 137 becomes "137". Results that are neither a success nor an API failure only clear the
     * loading state.
     */
    override fun verifyWithCaptcha(
        mobile: String?,
        authToken: String?,
        xOffset: Int,
        listener: OnOfflineDeleteSwipeCaptchaListener?
    ) {
        view.showLoading();
        val userDeleteRequest = DeleteAccountAction().apply {
            this.mobile = mobile
            this.offLine = true
            this.authToken = authToken
            this.captcha = xOffset.toString()
        }

        // The request runs inside the presenter's coroutine; `await` suspends until the call
        // completes, so everything after it sees the finished result.
        coroutine.launch {

            val service = UserNetClient.createPlatformService(DeleteAccountService::class.java)
            val call = service.deleteAccountWithoutLogin(userDeleteRequest)
            val baseResult = call.await()
            // Loading is cleared before any branch, so each outcome, including the dialogs, starts
            // with the spinner gone.
            view.hideLoading()
            if (baseResult.isSuccess) {
                offlineDeleteSwipeCaptcha.dismissCaptcha()
                // Local logout runs before the success screen opens, so that screen starts with
                // the session already cleared.
                LogoutCommandImpl(context, null).execute();
                DeleteAccountSuccessActivity.startActivity(context)
            } else if (baseResult.isApiFailed) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return@launch

                // Code 107 keeps the captcha open to show an error and retry. 3003/3116 ask about
                // waiving benefits, 6005 needs identity verification, and any other code is
                // reported and closes the captcha.
                when (baseResult.code) {
                    107 -> { //验证码错误
                        offlineDeleteSwipeCaptcha.showCaptchaError(
                            true,
                            context.getString(R.string.swipe_captcha_check_error),
                            listener
                        )
                    }

                    3003,
                    3116 -> { // 放弃权益确认
                        offlineDeleteSwipeCaptcha.dismissCaptcha()
                        // The remote switch `delete_account_waive_welfare` in module "Platform"
                        // defaults to false, and a null result also counts as false. With it off,
                        // 3003/3116 behave like any other failure.
                        val enabled: Boolean =
                        ConfigCenterManager.getAbTweaks().getModuleConfigAccessor("Platform")
                            .getBoolean("delete_account_waive_welfare", false) ?: false
                        if (enabled) {
                            val dialog = EasyBikeDialog.Builder(context)
                                .setTitle(getString(R.string.str_delete_account_waive_welfare))
                                .setPositiveButton(R.string.str_delete_account_confirm) { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                    // Confirming resends the same request with `voluntaryWaiver`
                                    // set to true.
                                    deleteAccountWaiveWelfare(
                                        mobile,
                                        authToken,
                                        xOffset,
                                        listener,
                                        true
                                    )
                                }
                                .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                                    dialogInterface.dismiss()
                                }
                                .create()
                            dialog.show()
                        } else {
                            onFailed(baseResult.code, baseResult.msg)
                            offlineDeleteSwipeCaptcha.dismissCaptcha()
                        }
                    }

                    // The auth URL and token come from the failed response's data and may be null;
                    // `checkAndVerify` handles that case.
                    6005 -> { //实名认证
                        offlineDeleteSwipeCaptcha.dismissCaptcha()
                        checkAndVerify(
                            baseResult.data?.authUrl,
                            baseResult.data?.authToken,
                            userDeleteRequest.mobile,
                            xOffset,
                            userDeleteRequest,
                            listener
                        )
                    }

                    else -> {
                        onFailed(baseResult.code, baseResult.msg)
                        offlineDeleteSwipeCaptcha.dismissCaptcha()
                    }
                }
            }

        }

    }

    /**
     * Repeats `verifyWithCaptcha` with an added waiver flag. Here 3003 falls through to the
     * generic failure branch, and the captcha is not dismissed before the 3116 dialog.
     */
    fun deleteAccountWaiveWelfare(
        mobile: String?,
        authToken: String?,
        xOffset: Int,
        listener: OnOfflineDeleteSwipeCaptchaListener?,
        voluntaryWaiver: Boolean?,
    ) {
        view.showLoading()
        val userDeleteRequest = DeleteAccountAction().apply {
            this.mobile = mobile
            this.offLine = true
            this.authToken = authToken
            this.captcha = xOffset.toString()
            this.voluntaryWaiver = voluntaryWaiver
        }
        coroutine.launch {
            val service = UserNetClient.createPlatformService(DeleteAccountService::class.java)
            val call = service.deleteAccountWithoutLogin(userDeleteRequest)
            val baseResult = call.await()
            view.hideLoading()
            if (baseResult.isSuccess) {
                offlineDeleteSwipeCaptcha.dismissCaptcha()
                LogoutCommandImpl(context, null).execute();
                DeleteAccountSuccessActivity.startActivity(context)
            } else if (baseResult.isApiFailed) {
                if (UserUtils.isActivityDestroyed(context as BaseActivity)) return@launch

                when (baseResult.code) {
                    107 -> { //验证码错误
                        offlineDeleteSwipeCaptcha.showCaptchaError(
                            true,
                            context.getString(R.string.swipe_captcha_check_error),
                            listener
                        )
                    }

                    // The positive button calls `verifyWithCaptcha`, which omits the waiver flag.
                    // If the server again answers 3003 or 3116 with the switch on, the first
                    // waiver dialog appears again.
                    3116 -> { // 放弃权益确认
                        val dialog = EasyBikeDialog.Builder(context)
                            .setTitle(getString(R.string.str_delete_account_waive_welfare))
                            .setPositiveButton(R.string.str_delete_account_click_cancel) { dialogInterface, i ->
                                dialogInterface.dismiss()
                                verifyWithCaptcha(
                                    mobile,
                                    authToken,
                                    xOffset,
                                    listener
                                )
                            }
                            .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                                dialogInterface.dismiss()
                            }
                            .create()
                        dialog.show()
                    }

                    6005 -> { //实名认证
                        offlineDeleteSwipeCaptcha.dismissCaptcha()
                        checkAndVerify(
                            baseResult.data?.authUrl,
                            baseResult.data?.authToken,
                            userDeleteRequest.mobile,
                            xOffset,
                            userDeleteRequest,
                            listener
                        )
                    }

                    else -> {
                        onFailed(baseResult.code, baseResult.msg)
                        offlineDeleteSwipeCaptcha.dismissCaptcha()
                    }
                }
            }
        }
    }


    /**
     * Runs external identity verification and, on success, retries the deletion with the token it
     * returns, keeping the original mobile, offset and captcha listener.
     */
    private fun checkAndVerify(
        authUrl: String?,
        authToken: String?,
        mobile: String?,
        xOffset: Int,
        request: DeleteAccountAction,
        listener: OnOfflineDeleteSwipeCaptchaListener?
    ) {
        // Both values must be non-empty; for example, an empty `authUrl` shows the generic
        // deletion-failure message and skips verification entirely.
        if (authUrl.isNullOrEmpty() || authToken.isNullOrEmpty()) {
            view.showMessage(getString(R.string.str_delete_account_fail))
            return
        }
        UserEntityVerifyInterceptor.verify(
            context,
            authUrl,
            authToken,
            mobile,
            {
                // `it` is the new auth token from verification; it replaces the original token,
                // while `request.mobile` is the same mobile that was passed in.
                verifyWithCaptcha(request.mobile, it, xOffset, listener)
            }, {
                view.showMessage(getString(R.string.user_string_account_verify_fail))
            })
    }
}
