/*
 * The contract between the account type screen and its presenter: the view forwards the launch
 * Intent and item taps, and the presenter pushes the list back and uses the inherited message and
 * loading views.
 */
package com.cytavel.userbundle.business.account.bindaccounttypelist.presenter

import android.content.Intent

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.account.model.entity.UserAccountTypeBean

interface UserBindAccountTypeListPresenter : BasePresenter {

    /**
     * Sets the counts and flags that onAccountTypeClick checks, and starts the list load.
     */
    fun handleIntent(intent: Intent)

    fun onAccountTypeClick(data: UserAccountTypeBean)

    interface View: ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

        fun showAccountTypes(list: List<UserAccountTypeBean>)

        fun finish()

    }

}
