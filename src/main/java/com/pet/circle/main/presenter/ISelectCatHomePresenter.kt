/*
 * Defines a paged cat-house list: startLoad fills the first page and loadNext appends. The view
 * answers with refresh, append, empty, no-more-data or next-page-error callbacks.
 */
package com.pet.circle.main.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.pet.circle.main.model.CatHouseModel

interface ISelectCatHomePresenter : BasePresenter {

    interface IView : LoadingView, ErrorMessageView {
        fun refreshList(list: List<CatHouseModel>?)

        fun addMoreData(list: List<CatHouseModel>?)

        fun emptyList()


        fun showNoMoreData()


        fun loadNextError()

    }

    fun startLoad()

    fun loadNext()
}
