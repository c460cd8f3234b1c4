/*
 * Contract between the identity info presenter and its screen: the view combines the shared
 * loading, message and error view roles and adds one callback that receives the real name and
 * personal id.
 */
package com.cytavel.userbundle.business.identityinfo.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface UserIdentityInfoPresenter : BasePresenter {

    interface View : ErrorMessageView, LoadingMessageView, LoadingView,
        MessageView {

        fun showIdentityInfo(realName: String, personalId: String)
    }
}
