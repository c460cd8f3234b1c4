/*
 * Runs the account-exception flow on top of AccountExceptionDialogFragment. It shows the fragment
 * and, on its ON_START, wires the two buttons. One button opens UserIdentityVerificationActivity
 * with the phone number. The other opens a reusable confirmation dialog whose confirm button calls
 * rebuildAccount in a coroutine. The outcome goes to the callback given to setLoginCallback, which
 * must be set before confirmation or the result is dropped. showDialog writes dialogMobile and
 * dialogVerifyCode, and the confirm listener reads them later.
 */
package com.cytavel.userbundle.business.login.accountexception.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.networking.http.core.await
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import com.cytavel.userbundle.business.login.accountexception.identityverification.UserIdentityVerificationActivity
import com.cytavel.userbundle.business.login.datasource.LoginService
import com.cytavel.userbundle.business.login.listener.ICreateNewAccountLoginCallback
import com.cytavel.userbundle.business.login.model.api.RebuildAccountAction
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

/**
 * loginType is only forwarded into the verification extras and defaults to 1. coroutine runs the
 * rebuild request.
 */
class AccountExceptionDialogManager(private val fragment: AccountExceptionDialogFragment,
                                    private val activity: BaseActivity,
                                    private var coroutine: CoroutineSupport,
                                    private val loginType: Int = 1) {

    /**
     * Invoked with a safe call, so while it is null both success and failure results are
     * discarded.
     */
    private var loginCallback: ICreateNewAccountLoginCallback? = null

    private var alertDialog: HMUIAlertDialog? = null

    private var dialogMobile: String = ""

    private var dialogVerifyCode: String = ""

    private fun dismissDialogOnClick(view: View) {
        HMUIDialogHelper.dismissDialog(view)
    }

    /**
     * Logs a click event, then passes the verification type (fixed to 1), loginType and the phone
     * as extras keyed for UserIdentityVerificationActivity. Mobile defaults to an empty string.
     */
    private fun startIdentityVerification(mobile: String = "") {
        UbtUtil.addClickBtn("user_login", "user_login_risklogin", "usr")
        val bundle = Bundle()
        bundle.putInt("key_identity_verification_type", 1)
        bundle.putInt("key_identity_verification_login_type", loginType)
        bundle.putString("key_identity_verification_user_phone", mobile)
        UserIdentityVerificationActivity.start(activity, bundle)
    }

    /**
     * Checked before any UI work, and again after the network await, because the activity can
     * finish while the request is pending.
     */
    private fun isActivityGone(activity: Activity): Boolean {
        return activity.isDestroyed || activity.isFinishing
    }

    private fun showDialog(mobile: String = "", verifyCode: String = "") {
        if (isActivityGone(activity))
            return
        // The confirmation dialog is built once and reused; its confirm button reads the mobile and
        // code of the latest call.
        dialogMobile = mobile
        dialogVerifyCode = verifyCode
        if (alertDialog == null) {
            alertDialog = HMUIDialogHelper.Builder04(activity)
                    .setMessage(activity.getString(R.string.user_str_account_exception_create_new_account_tips))
                    .setButton(IDialogContentProvider.ButtonParams().apply {
                        setType(1)
                        setText(activity.getString(R.string.user_str_account_exception_back_text))
                        setClickListener { view -> dismissDialogOnClick(view) }
                    })
                    .setButton(IDialogContentProvider.ButtonParams().apply {
                        setType(0)
                        setText(activity.getString(R.string.user_str_account_exception_confirm_text))
                        setClickListener { view ->
                            useNewAccount(dialogMobile, dialogVerifyCode)
                            HMUIDialogHelper.dismissDialog(view)
                        }
                    })
                    .create()
        }
        // Shows only when not already visible, so repeated taps on the second button don't stack
        // dialogs.
        alertDialog?.apply {
            if (!isShowing)
                show()
        }
    }

    private fun useNewAccount(mobile: String = "", verifyCode: String = "") {
        if (isActivityGone(activity))
            return
        // The loading indicator is hidden only on the paths below. If the activity is gone when
        // the response arrives, both hideLoading and the callback are skipped.
        activity.showLoading()
        coroutine.launch {
            val service = UserNetClient.instance.createPlatformService(LoginService::class.java)
            val params = RebuildAccountAction()
            params.mobile = mobile
            params.verifyCode = verifyCode
            params.clientId = ClientIdUtils.getClientId(activity)
            val response = service.rebuildAccount(params).await()
            // Failure forwards response.code and response.msg, with a null msg passed as an empty
            // string.
            if (response.isSuccess) {
                if (isActivityGone(activity))
                    return@launch
                activity.hideLoading()
                loginCallback?.onCreateAccountSuccess(response.data)
            } else {
                if (isActivityGone(activity))
                    return@launch
                activity.hideLoading()
                loginCallback?.onCreateAccountFailed(response.code, response.msg ?: "")
            }
        }
    }

    fun setLoginCallback(listener: ICreateNewAccountLoginCallback) {
        this.loginCallback = listener
    }

    fun showAccountExceptionDialog(mobile: String = "", verifyCode: String = "") {
        // The observer is registered before the fragment is shown, so by ON_START the dialog and
        // its buttons exist. The buttons are looked up by tag and cast, and these listeners
        // replace whatever the builder set. Each call adds another observer, so a later call
        // rebinds the buttons to its own mobile and code.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                (fragment.dialog as HMUIAlertDialog).run {
                    (findViewByTag<Button>("tag_button_1") as Button).setOnClickListener { view ->
                        startIdentityVerification(mobile)
                        // Dismisses the prompt after the verification screen has been started.
                        HMUIDialogHelper.dismissDialog(view)
                    }
                    (findViewByTag<Button>("tag_button_2") as Button).setOnClickListener { view ->
                        showDialog(mobile, verifyCode)
                        HMUIDialogHelper.dismissDialog(view)
                    }
                }
            }
        })
        // Keeps the same fragment from being shown twice. If it is already added, only the new
        // observer is registered.
        if (!fragment.isAdded)
            fragment.showIn(activity.supportFragmentManager)
    }
}
