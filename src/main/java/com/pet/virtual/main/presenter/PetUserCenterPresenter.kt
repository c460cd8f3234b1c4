/*
 * Declares the contract between a user-center screen and its presenter. The presenter loads a
 * given user's adoption progress and the current user's info, and passes each result back through
 * the nested View. The View also takes on the shared error, loading and message displays.
 */
package com.pet.virtual.main.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.pet.virtual.main.model.entity.CurrentAdopt
import com.pet.virtual.main.service.model.PetUserInfo

interface PetUserCenterPresenter : BasePresenter {

    fun fetchUserCatInfo(userId: String)

    fun queryUserInfo()

    interface View : ErrorMessageView, LoadingMessageView, LoadingView, MessageView {

        fun showUserInfo(result: PetUserInfo?)

        // The implementation passes null here when the progress response holds no current
        // adoption.
        fun showCatState(result: CurrentAdopt?)

    }
}
