/*
 * Contract for the set-security-password screen. The view hands entered text to setPsw, and the
 * presenter answers through the view's inline error label, its loading and message methods, and
 * finish.
 */
package com.cytavel.userbundle.business.securitypsw.set.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface SetUserSecurityPSWPresenter : BasePresenter {

    fun setPsw(pswText: String?)

    interface View : ErrorMessageView, LoadingMessageView, LoadingView,MessageView {

        fun setInputErrorVisible(visible: Boolean)
        fun showInputError(title: String)
        fun finish()
    }
}
