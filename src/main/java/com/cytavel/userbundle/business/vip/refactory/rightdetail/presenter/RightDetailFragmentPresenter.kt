/*
 * Defines the contract for one right's detail screen. The presenter can redisplay the property,
 * claim its gift and refresh its badge and status data. Its View gets the property or the claimed
 * gift back, along with error and loading handling inherited from the base views.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.GiftEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity

interface RightDetailFragmentPresenter : BasePresenter {

    fun refreshProperty()

    fun getProperty()

    fun loadBadgeData()

    interface View : ErrorMessageView, LoadingView {
        // Both arguments may be null; entity is the one whose gift status was just reset.
        fun showGift(giftEntity: GiftEntity?, entity: PropertyEntity?)
        fun showProperty(entity: PropertyEntity)
    }
}
