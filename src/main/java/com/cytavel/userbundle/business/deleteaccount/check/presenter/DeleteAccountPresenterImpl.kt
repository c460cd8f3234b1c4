/*
 * Runs a logged-in user's account deletion: it requests a verification code, checks the account
 * with that code, asks for confirmation in a dialog, then calls the delete endpoint. A code
 * request goes from sendVerificationCode to initSendCaptcha to handleCaptchaInfo, which either
 * starts the countdown or shows an image captcha dialog. That dialog's view calls back into
 * onInputFinish, onCaptchaRefresh and onCaptchaClose. Deletion goes from confirmDeleteAccount to
 * checkAccount to invokeDeleteAccountApi, and response code 6005 detours through identity
 * verification before the same action is sent again. The fields mobile, captchaView and
 * captchaDialog are shared across these calls.
 */
package com.cytavel.userbundle.business.deleteaccount.check.presenter

import android.app.Dialog
import android.content.Context

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.networking.http.core.await
import com.cytavel.userbundle.business.account.identityverify.UserEntityVerifyInterceptor
import com.cytavel.userbundle.business.account.model.entity.UserEntityVerify
import com.cytavel.userbundle.business.deleteaccount.DeleteAccountService
import com.cytavel.userbundle.business.deleteaccount.check.model.api.DeleteAccountAction
import com.cytavel.userbundle.business.deleteaccount.check.model.api.DeleteAccountCheckAction
import com.cytavel.userbundle.business.deleteaccount.model.entity.DeleteAccountCheckResult
import com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.model.api.CaptchaAction
import com.cytavel.userbundle.business.login.model.api.ImageCaptchaAction
import com.cytavel.userbundle.business.login.model.entity.CaptchaInfo
import com.cytavel.userbundle.business.login.view.ImageCaptchaView
import com.cytavel.userbundle.net.UserAuthClient
import com.cytavel.userbundle.net.UserNetClient

import kotlinx.coroutines.launch

/**
 * voluntaryWaiver only reaches the delete request when it is true; otherwise the
 * DeleteAccountAction constructor default applies.
 */
class DeleteAccountPresenterImpl(context: Context, val view: DeleteAccountPresenter.View, private val voluntaryWaiver: Boolean) :
    AbstractMustLoginPresenter(context, view), DeleteAccountPresenter, ImageCaptchaView.OnCaptchaImageListener {

    /**
     * Set by both entry points and read by onCaptchaRefresh and onInputFinish, so captcha retries
     * reuse the last value given.
     */
    private var mobile: String? = null
    /**
     * Non-null only while a captcha is in play; it is cleared on success and on close, which turns
     * a later refresh into a no-op.
     */
    private var captchaView: ImageCaptchaView? = null
    /**
     * The reference is kept after dismissal; the code decides whether to reuse or rebuild it by
     * checking isShowing.
     */
    private var captchaDialog: Dialog? = null

    override fun sendVerificationCode(captcha: String?) {
        // The argument is stored in mobile and passed on as the mobile argument, so later captcha
        // input and refreshes send the same value.
        mobile = captcha
        initSendCaptcha(captcha, null)
    }

    override fun confirmDeleteAccount(mobile: String?, verifyCode: String) {
        this.mobile = mobile
        checkAccount(mobile, verifyCode)
    }

    private fun invokeDeleteAccountApi(deleteAccountAction: DeleteAccountAction) {
        // Loading is hidden after the await on every outcome, including when neither isSuccess nor
        // isApiFailed holds.
        view.showLoading(getString(R.string.str_delete_account_ing))
        coroutine.launch {
            val apiResult = UserNetClient.instance.createPlatformService(DeleteAccountService::class.java).deleteAccount(deleteAccountAction).await()
            view.hideLoading()
            if (apiResult.isSuccess) {
                // The logout command runs before the success screen is started.
                LogoutCommandImpl(context, null).execute()
                DeleteAccountSuccessActivity.startActivity(context)
            } else if (apiResult.isApiFailed) {
                // For code 6005 the response data is cast to a nullable UserEntityVerify; its
                // authUrl and authToken drive identity verification, and the same action is then
                // re-sent.
                if (apiResult.code == 6005) {
                    val entityVerify = apiResult.data as UserEntityVerify?
                    verifyVoiceCodeLogin(entityVerify?.authUrl, entityVerify?.authToken, deleteAccountAction.mobile, deleteAccountAction)
                } else {
                    // Any other API failure is handed to onFailed.
                    onFailed(apiResult.code, apiResult.msg)
                }
            }
        }
    }

    private fun handleCaptchaInfo(data: CaptchaInfo) {
        if (data.isOk) {
            view.showMessage(getString(R.string.get_vercode_success))
            // The dialog is dismissed and the view deactivated only if the dialog is showing.
            captchaDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    captchaView?.inActive()
                }
            }
            // Dropping the view keeps later refresh results from touching a view that is no longer
            // shown.
            captchaView = null
            view.startCountDown()
        } else {
            // When data is not ok and imageStatus is neither 1 nor 2, nothing is shown and the
            // countdown is not started.
            when (data.imageStatus) {
                2 -> { //图形验证码有误，更新图形验证码
                    view.showMessage(getString(R.string.captcha_image_error))
                    captchaView?.let {
                        it.onCaptchaClear()
                        it.onCaptchaImage(data.imageCaptcha)
                    }
                }
                1 -> { //有图形验证码，展示图形验证码
                    // A showing dialog keeps its view, which gets the new image.
                    if (captchaDialog?.isShowing == true && captchaView != null) {
                        captchaView?.onCaptchaClear()
                        captchaView?.onCaptchaImage(data.imageCaptcha)
                        return
                    }
                    // A fresh view is created for each new captcha round, and the listener is
                    // registered before the image is set.
                    captchaView = ImageCaptchaView(context)
                    captchaView?.setOnCaptchaImageListener(this)
                    captchaView?.onCaptchaImage(data.imageCaptcha)

                    // A new dialog is built only when none is showing.
                    if (captchaDialog == null || captchaDialog?.isShowing == false) {
                        captchaDialog = EasyBikeDialog.Builder(context)
                                .setCustomView(captchaView)
                                .setCancelable(false)
                                .create()


                        // The view is activated only once the dialog is actually displayed.
                        captchaDialog?.setOnShowListener { captchaView?.active() }
                        captchaDialog?.show()
                    }
                }
            }
        }
    }

    /**
     * 身份认证，认证成功后带上 token 重新调用删除账号接口
     *
     * @param authUrl   身份认证的url
     * @param authToken 身份认证的token
     */
    private fun verifyVoiceCodeLogin(authUrl: String?, authToken: String?, mobile: String?, deleteAccountAction: DeleteAccountAction) {
        // A missing url or token ends the flow with the generic failure message and no retry.
        if (authUrl.isNullOrEmpty() || authToken.isNullOrEmpty()) {
            view.showMessage(getString(R.string.str_delete_account_fail))
        } else {
            // The success callback receives the token, which is stored on the same action before
            // it is re-sent. A repeated 6005 would lead back here.
            UserEntityVerifyInterceptor.verify(context, authUrl, authToken, mobile, {
                deleteAccountAction.authToken = it //实体认证完之后，调用删除账号接口
                invokeDeleteAccountApi(deleteAccountAction)
            }) {
                view.showMessage(getString(R.string.user_string_account_verify_fail))
            }
        }
    }

    private fun checkAccount(mobile: String?, verifyCode: String) {
        view.showLoading(getString(R.string.str_delete_account_ing))
        coroutine.launch {
            val apiResult = UserNetClient.instance.createPlatformService(DeleteAccountService::class.java).checkDeleteAccount(DeleteAccountCheckAction(mobile, verifyCode)).await()
            view.hideLoading()
            if (apiResult.isSuccess) {
                // isDestroy is checked after the await so that no dialog is built on a presenter
                // that is already gone.
                if (isDestroy()) return@launch
                val tips = EasyBikeDialog.Builder(context)
                        .setTitle(R.string.str_delete_account_confirm_title)
                        .setMessage(R.string.str_delete_account_confirm_content)
                        .setPositiveButton(R.string.str_delete_account_confirm
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // The delete request carries the verifyCode returned by the check
                            // response, not the code the user typed.
                            val action = if (voluntaryWaiver) DeleteAccountAction(mobile, (apiResult.data as DeleteAccountCheckResult).verifyCode, voluntaryWaiver = voluntaryWaiver)
                            else DeleteAccountAction(mobile, (apiResult.data as DeleteAccountCheckResult).verifyCode)
                            invokeDeleteAccountApi(action)
                        }
                        .setNegativeButton(R.string.cancel
                        ) { dialog, _ -> dialog.dismiss() }
                tips.create().show()
            } else if (apiResult.isApiFailed) {
                if (isDestroy()) return@launch
                // Code 3005 gets its own explanatory dialog instead of the generic onFailed
                // handling.
                if (apiResult.code != 3005) {
                    onFailed(apiResult.code, apiResult.msg)
                } else {
                    EasyBikeDialog.Builder(context)
                            .setTitle(R.string.str_delete_account_fail_reason_4)
                            .setPositiveButton(R.string.str_know) { dialog, _ -> dialog.dismiss() }
                            .create().show()
                }
            }
        }
    }

    /**
     * 先请求是否要验证图形验证码
     */
    private fun initSendCaptcha(mobile: String?, imageCaptcha: String?) {
        view.showLoading()
        coroutine.launch {
            // imageCaptcha is null on the first request and holds the user's image input when the
            // request is retried through onInputFinish.
            val requestResult = UserAuthClient.instance.createService(LoginService::class.java).requestCaptchaCall(CaptchaAction(imageCaptcha, mobile, "3")).await()
            view.hideLoading()
            if (requestResult.isSuccess) {
                if (isDestroy()) return@launch
                handleCaptchaInfo(requestResult.data)
            } else if (requestResult.isApiFailed) {
                // On failure the server message is shown and the countdown is stopped so the user
                // can ask again.
                view.showMessage(requestResult.msg)
                view.stopCountDown()
            }
        }
    }

    override fun onCaptchaClose() {
        // The dialog reference is kept but is no longer showing, so the next status 1 builds a new
        // dialog.
        captchaDialog?.dismiss()
        captchaView = null
    }

    override fun onCaptchaRefresh() {
        view.showLoading()
        coroutine.launch {
            // The refresh request uses the stored mobile. A failed refresh only hides the loading
            // indicator.
            val apiResult = UserAuthClient.instance.createService(LoginService::class.java).requestImageCaptchaCall(ImageCaptchaAction(mobile)).await()
            view.hideLoading()
            if (apiResult.isSuccess) {
                captchaView?.let {
                    val data = apiResult.data
                    it.onCaptchaClear()
                    it.onCaptchaImage(data.imageCaptcha)
                }
            }
        }
    }

    /**
     * Image input resubmits the whole code request with the stored mobile, so the result goes back
     * through handleCaptchaInfo.
     */
    override fun onInputFinish(input: String?) = initSendCaptcha(mobile, input)

}
