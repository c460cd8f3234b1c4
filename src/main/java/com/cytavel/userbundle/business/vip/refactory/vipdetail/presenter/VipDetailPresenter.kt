/*
 * Declares the contract between the VIP level detail screen and its presenter: the view shows the
 * user's current level and the next level to reach, and inherits error and loading display.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.LevelEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.UserLevelEntity

interface VipDetailPresenter : BasePresenter {

    interface View : ErrorMessageView, LoadingView {
        fun showCurrentLevel(level: UserLevelEntity)
        fun showNextLevel(level: LevelEntity)
    }

    /**
     * Starts filling the view; callers invoke it once the view can accept results.
     */
    fun load()

}
