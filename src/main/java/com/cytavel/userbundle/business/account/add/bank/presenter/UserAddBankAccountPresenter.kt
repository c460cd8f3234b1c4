/*
 * Sets the contract between the add-bank-account screen and its presenter. The view shows the
 * holder info, the protocol icon and messages, and can close itself. The presenter reads the
 * launch intent, toggles agreement state, checks and submits the account number, and opens the
 * agreement.
 */
package com.cytavel.userbundle.business.account.add.bank.presenter

import android.content.Intent

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface UserAddBankAccountPresenter : BasePresenter {

    interface View : ErrorMessageView, LoadingMessageView, LoadingView, MessageView {
        fun showUserInfo(userName: String?, idCard: String?)
        fun setProtocolCheckIcon(resId: Int)
        fun finish()
        fun finishAffinity()
    }

    fun toggleProtocolCheck()
    fun handleIntent(intent: Intent)
    fun submitAccount(accountIdStr: String?)
    fun openAgreement()
}
