/*
 * Declares the contract for the growth score history screen: the view shows mission score entries
 * and whether more pages exist, and inherits error and loading display.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.refactory.vipdetail.model.MissionScoreEntity

interface VipScorePresenter : BasePresenter {
    interface View : ErrorMessageView, LoadingView {
        fun showMissionScores(missionScores: List<MissionScoreEntity>)
        fun showHasMore(hasMore: Boolean)
    }

    fun load()
}
