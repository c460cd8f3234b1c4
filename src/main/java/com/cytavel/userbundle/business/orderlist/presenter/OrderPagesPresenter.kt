package com.cytavel.userbundle.business.orderlist.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo

interface OrderPagesPresenter : BasePresenter {
    interface View : ErrorMessageView, LoadingView, MessageView {
        /**
         * Takes a mutable list of tab infos to display.
         */
        fun showTabs(tabs: List<OrderTabInfo>)

        fun setErrorVisible(visible: Boolean)

        fun setLoadingVisible(isVisible: Boolean)

        /**
         * Position is a Double; its meaning depends on the view implementation.
         */
        fun showTabScroll(scrollTo: Boolean, position: Double)
    }

    fun loadTabs()

    /**
     * Reloads tabs, separate from loadTabs for initial loading.
     */
    fun refreshTabs()

    /**
     * Removes all tabs shown by the view.
     */
    fun clearTabs()
}
