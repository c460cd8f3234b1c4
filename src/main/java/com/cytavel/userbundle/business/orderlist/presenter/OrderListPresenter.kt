/*
 * Sets the contract between the order list screen and its presenter. The presenter loads and
 * reloads the first page, appends later pages and opens orders. The View receives the order lists
 * and switches between the error, empty, refreshing, loading-more and no-more-data states.
 */
package com.cytavel.userbundle.business.orderlist.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.orderlist.model.Order

/**
 * 订单列表
 *
 */
interface OrderListPresenter : BasePresenter {
    fun refresh()

    fun openOrder(order: Order, position: Int)

    fun loadNextPage()

    fun openHome()

    fun retryFirstPage()

    fun detachView()

    fun updateFirstPage()

    /**
     * Implemented by the screen; it also gets error, loading and message display from the shared
     * view interfaces.
     */
    interface View : ErrorMessageView, LoadingView, MessageView {
        fun showFirstPage(orderList: List<Order>)

        fun setErrorVisible(visible: Boolean)

        fun showEmptyView()

        fun setNoMoreData(noMore: Boolean)

        fun appendPage(orderList: List<Order>)

        fun setLoadingMore(loading: Boolean)

        fun refreshPage(orderList: List<Order>)

        fun setRefreshing(refreshing: Boolean)

        fun clearList()
    }
}
