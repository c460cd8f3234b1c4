/*
 * Declares the contract between the success screen and its presenter. The presenter adds nothing
 * to BasePresenter, and the View combines the base, error, loading, message and loading-message
 * roles that the screen must implement.
 */
package com.cytavel.userbundle.business.commitsuccess.present

import com.cytavel.bundlelibrary.business.presenter.common.BaseView
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface TruntoWalletCommitPresenter : BasePresenter {

    interface View : BaseView, ErrorMessageView, LoadingView, MessageView, LoadingMessageView {

    }
}
