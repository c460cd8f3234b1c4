/*
 * Contract between a business selection screen and its presenter: loadData takes a type, and the
 * view receives the business entities or error messages.
 */
package com.cytavel.userbundle.business.feedback.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.feedback.model.entity.BizEntity

interface SelectBizPresenter : BasePresenter {

    fun loadData(type: Int)

    interface View : ErrorMessageView {
        fun showBizEntities(bizs: List<BizEntity>)
    }
}
