/*
 * Declares the contract for a retrieve-password screen. The presenter takes the account, a code
 * request and the reset inputs as nullable strings, and reports a retry interval as an Int. The
 * view shows account and password errors, toggles its next button, clears input and launches an
 * Intent it is given.
 */
package com.cytavel.userbundle.business.securitypsw.retrieve.presenter

import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.login.check.ILoginCheck

interface RetrievePasswordPresenter : BasePresenter {

    fun checkAccount(account: String?)

    fun sendCode(password: String?)

    fun resetPassword(phone: String?, authCode: String?, password: String?)

    fun getRetryInterval(): Int

    interface View : ErrorMessageView, LoadingView,ILoginCheck.View {

        fun setNextEnabled(isEnabled: Boolean)

        fun showPasswordError(msg: String)

        fun startNextActivity( intent:Intent)

        fun clearInput()

        fun showAccountError(errorMsg: String)
    }
}
