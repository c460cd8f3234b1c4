/*
 * Contract between the Ali-account screen and its presenter. handleIntent reads launch data, and
 * submitAccount receives the entered account and user name. The nested View is what the presenter
 * calls back into.
 */
package com.cytavel.userbundle.business.account.add.ali.presenter

import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter

interface UserAddAliAccountPresenter : BasePresenter {
    fun handleIntent(intent: Intent)

    /**
     * Both arguments are nullable, although the screen always passes the fields' current text.
     */
    fun submitAccount(aliAccountEdit: String?, userName: String?)

    /**
     * Adds screen updates to the shared error, loading and message views. finish and
     * finishAffinity match public Activity methods, so an implementing Activity satisfies them
     * through its inherited methods.
     */
    interface View : ErrorMessageView, LoadingMessageView, LoadingView , MessageView {

        fun showAliAccount(aliAccountEditText: String?)

        /**
         * 修改按钮的enabled
         *
         * @param boolean
         */
        fun setConfirmEnabled(boolean: Boolean)

        fun showUserName(userName: String)

        /**
         * Finish the current screen and the screens below it with the same affinity
         */
        fun finishAffinity()

        /**
         * finish current screen
         */
        fun finish()
    }
}
