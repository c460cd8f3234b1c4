/*
 * Contract between the cat house list screen and its presenter. The screen asks for a page, and
 * the presenter answers through showCatHouseList and closeRefreshOrLoad.
 */
package com.pet.business.house.presenter

import com.cytavel.bundlelibrary.business.presenter.common.BaseView
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.pet.business.house.model.entity.CatHouseItem

/**
 * 猫屋列表
 */
interface CatHouseListPresenter {
    fun fetchCatHouseList(curPage: Int,firstLoad:Boolean,refresh:Boolean)

    interface View: BaseView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView{
        // The flag tells the view whether the refresh indicator or the load-more indicator is the
        // one to stop.
        fun closeRefreshOrLoad(isRrefresh: Boolean)
        // When isNewData is true, lists is the whole accumulated list. When it is false, lists
        // holds only the newly loaded page.
        fun showCatHouseList(isNewData: Boolean, lists: List<CatHouseItem>)
    }
}
