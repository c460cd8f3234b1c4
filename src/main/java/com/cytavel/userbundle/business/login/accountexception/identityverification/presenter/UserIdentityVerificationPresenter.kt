/*
 * Defines how an identity-verification screen and its presenter talk: the presenter reads the
 * launching Intent, sends verification codes and checks identity details, while the nested View
 * shows pages, results and matched accounts.
 */
package com.cytavel.userbundle.business.login.accountexception.identityverification.presenter

import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.cytavel.userbundle.business.login.check.ILoginCheck

interface UserIdentityVerificationPresenter : BasePresenter {
    fun handleIntent(intent: Intent)
    fun sendVerifyCode(personalId: String)
    fun verifyIdentity(phoneOrName: String, encryptUid: String, idCardNum: String)

    /**
     * Returns the verification mode as a raw Int; no constants for it are declared here.
     */
    fun getVerifyType(): Int


    /**
     * One screen object serves the shared loading, message and error views plus the login-check
     * view.
     */
    interface View : ErrorMessageView, LoadingMessageView, LoadingView, MessageView, ILoginCheck.View {

        fun showVerifyPage()

        fun showVerifyResult()


        /**
         * The accounts found for the verified identity, or null with the server's message when
         * the lookup failed.
         */
        fun showAccountList(accountList: List<AccountDesensitizationInfo>?, erroMsg: String?)
    }
}
