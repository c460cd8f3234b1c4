/*
 * Contract between the version-control screen and its presenter. The view offers loading, message
 * and error display plus finish, and the presenter exposes updateVersion, which the dialog's
 * confirm button calls.
 */
package com.cytavel.atlas.business.scheme.versioncontrol.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface SchemeVersionControlPresenter : BasePresenter {

    interface View : LoadingView, MessageView, LoadingMessageView, ErrorMessageView {
        fun finish()
    }

    fun updateVersion()
}
