/*
 * Declares the contract for the VIP rights screen: the presenter splits the user's properties into
 * locked and unlocked lists for the view, which also inherits error and loading display.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity

interface VipRightPresenter : BasePresenter {

    interface View : ErrorMessageView, LoadingView{
        fun showLockedProperties(properties: List<PropertyEntity>)
        fun showUnlockedProperties(properties: List<PropertyEntity>)
    }

    fun load()
}
