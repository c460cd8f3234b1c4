/*
 * Contract between the password-type screen and its presenter: the presenter loads the security
 * status, and the view shows loading or messages, shows the entry or closes.
 */
package com.cytavel.userbundle.business.setting.setpassword.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface SelectSetPassWordTypePresenter : BasePresenter {
    fun loadSecurityStatus()

    interface View: ErrorMessageView, LoadingMessageView, LoadingView, MessageView{

        // True selects the modify label and screen; false selects the set ones.
        fun showPasswordEntry(isModify: Boolean)

        fun finish()
    }
}
