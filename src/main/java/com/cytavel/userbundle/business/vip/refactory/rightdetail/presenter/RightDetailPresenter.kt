/*
 * Contract for the rights list screen: loadData gets the PropertyEntity list, and the View
 * receives it with the index to select and the level GUID.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity

interface RightDetailPresenter : BasePresenter {

    fun loadData()

    interface View : ErrorMessageView, LoadingView {
        fun showList(list: List<PropertyEntity>?, index: Int, levelGuid: String)
    }
}
