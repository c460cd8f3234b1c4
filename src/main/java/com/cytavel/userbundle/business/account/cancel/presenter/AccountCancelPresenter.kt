/*
 * Contract between the account-cancel screen and its presenter: the view combines the error,
 * loading and message display interfaces, and the presenter exposes one action, showOfflineRule,
 * which takes the entered phone number.
 */
package com.cytavel.userbundle.business.account.cancel.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface AccountCancelPresenter : BasePresenter {
    interface View : ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

    }

    fun showOfflineRule(phoneNumber: String)
}
