/*
 * Default UI handling for login-required requests; every handler is skipped once isDestroy reports
 * the owner gone. A missing or invalid login shows an error when the context is an
 * ErrorMessageView and runs a logout command with this object as its callback. When logout
 * finishes, the login screen opens in a fresh task. Cancel and failure hide loading, and failure
 * also toasts the message.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import android.content.Context
import android.content.Intent
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl
import com.cytavel.bundlelibrary.util.SysUtils

abstract class EasyMustLoginApiCallback<Result>(val context: Context): MustLoginApiCallback<Result>,
    LogoutCommand.Callback {
    private fun runIfAlive(function: () -> Unit) {
        if (isDestroy()){ // destroyed
            return
        }
        function.invoke()
    }

    override fun notLoginOrTokenInvalidError() {
        runIfAlive {
            if(context is ErrorMessageView){
                context.showError(context.getString(R.string.user_not_login))
            }

            // Passing this as the LogoutCommand.Callback is what leads to onLogoutFinish below.
            LogoutCommandImpl(context, this).execute()
        }
    }

    override fun onCanceled() {
        runIfAlive {
            if(context is LoadingView){
                context.hideLoading()
            }
        }
    }

    override fun onFailed(errCode: Int, msg: String?) {
        runIfAlive {
            if(context is LoadingView){
                context.hideLoading()
            }
            SysUtils.showToast(context, msg)
        }
    }

    override fun onLogoutFinish() {
        runIfAlive {
            if(context is LoadingView){
                context.hideLoading()
            }

            val intent = Intent()
            intent.setClassName(context, "com.cytavel.userbundle.business.login.LoginActivity")
            intent.putExtra("isFromTokenInValid", true)
            // CLEAR_TASK with NEW_TASK wipes the existing task, leaving the login screen as its
            // only activity. The extra tells that screen it was reached through an invalid token.
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
