/*
 * Contract between the third-party authorization screen and its presenter, which saves an
 * authorization and opens a redirect link.
 */
package com.cytavel.userbundle.business.ThirdAuth.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface UserThirdAuthPresenter:BasePresenter {

    fun saveThirdAuthInfo(platform:Int )

    fun openRedirectUrl(redirectUrl: String)

    /**
     * Adds nothing beyond the inherited loading, message and error capabilities.
     */
    interface View: ErrorMessageView, LoadingView,MessageView {


    }
}
