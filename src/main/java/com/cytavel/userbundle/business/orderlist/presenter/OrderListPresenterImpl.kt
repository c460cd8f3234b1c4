/*
 * Drives the order list screen with cursor paging: first-page requests carry no cursor, and later
 * ones carry the lastOrderId from the previous non-empty page. Construction logs a page view and
 * starts the first load. Refresh and retry reset the state and cancel running loads before
 * reloading. Each successful non-empty page reports one exposure event per order, numbered by a
 * running counter. Results reach the screen only while a view is attached.
 */
package com.cytavel.userbundle.business.orderlist.presenter

import android.content.Context
import android.content.Intent
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.networking.http.core.await
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.orderlist.datasource.OrderListService
import com.cytavel.userbundle.business.orderlist.model.Order
import com.cytavel.userbundle.business.orderlist.model.OrderListRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

/**
 * 订单列表
 *
 */
class OrderListPresenterImpl(context: Context, var view: OrderListPresenter.View?) :
    AbstractMustLoginPresenter(context, view), OrderListPresenter {
    /**
     * Paging cursor: cleared by resetState, replaced after each non-empty page, and sent by
     * fetchNextPage in its request.
     */
    private var lastOrderId = ""
    /**
     * Exposure position counter. It resets only when a non-empty first page arrives, so a first
     * page of 10 orders is numbered 0 to 9 and the next page starts at 10.
     */
    private var exposeCount = 0

    init {
        UbtUtil.addPlatformPageView("APP_\u6211\u7684_\u6211\u7684\u8ba2\u5355_\u5168\u90e8", null)
        // Starts loading during construction; results arrive later through the view passed in.
        fetchFirstPage()
    }

    /**
     * 逐条上报订单曝光事件：order_id、order、type、line
     * */
    private fun reportExposure(orderList: List<Order>?) {
        orderList?.forEach {
            val ubtEvent = ExposeEvent(
                "platform",
                "myorder_minepage_order",
                "clickorderlist_myorder_minepage_order",
                "clickorderlist_myorder_minepage_order",
                1
            )
            ubtEvent.putBusinessInfo("order_id", it.orderId)
            // Post-increment: the event gets the current count, then the counter moves on.
            ubtEvent.putBusinessInfo("order", exposeCount++)
            ubtEvent.putBusinessInfo("type", it.statusText)
            ubtEvent.putBusinessInfo("line", it.businessText)
            HiUBT.getInstance().trackEvent(ubtEvent)
        }
    }

    private fun fetchFirstPage() {
        // Runs before the launch, so any earlier first-page or next-page load is cancelled before
        // the new request starts.
        resetState()
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(OrderListService::class.java)
                .fetchOrderList(OrderListRequest())
                .await(this@OrderListPresenterImpl)
            if (response.isSuccess) {
                view?.setErrorVisible(false)
                view?.setRefreshing(true)
                val orderList = response.data.orderList
                // Null or empty list: the view gets an empty page plus the empty view, and
                // lastOrderId stays cleared.
                if (orderList.isNullOrEmpty()) {
                    // 显示空界面
                    view?.showFirstPage(emptyList())
                    view?.showEmptyView()
                } else {
                    exposeCount = 0
                    reportExposure(orderList)
                    view?.clearList()
                    view?.showFirstPage(orderList)
                    // Stored only for non-empty pages; after an empty first page, next-page
                    // requests still send the cleared cursor.
                    lastOrderId = response.data.lastOrderId
                }
            } else {
                // The current list is left as it is; only the error state is shown.
                view?.setErrorVisible(true)
                view?.setRefreshing(false)
            }
        }
    }

    private fun resetState() {
        lastOrderId = ""
        // Cancels all child coroutines of this presenter's scope.
        coroutine.cancelChildren()
        // Lets paging resume after an earlier empty page marked the list as finished.
        view?.setNoMoreData(false)
    }

    private fun fetchNextPage() {
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(OrderListService::class.java)
                .fetchOrderList(OrderListRequest(this@OrderListPresenterImpl.lastOrderId))
                .await(this@OrderListPresenterImpl)
            if (response.isSuccess) {
                val orderList = response.data.orderList
                view?.setLoadingMore(true)
                // An empty page marks the end of the list, and lastOrderId keeps its previous
                // value.
                if (orderList.isNullOrEmpty()) {
                    view?.setNoMoreData(true)
                } else {
                    // Exposure numbering continues from the previous page's count.
                    reportExposure(orderList)
                    view?.appendPage(orderList)
                    lastOrderId = response.data.lastOrderId
                }
            } else {
                view?.setLoadingMore(false)
            }
        }
    }

    override fun refresh() {
        UbtUtil.addPlatformClickBtn(
            "APP_\u6211\u7684_\u6211\u7684\u8ba2\u5355_\u5168\u90e8",
            "APP_\u6211\u7684_\u6211\u7684\u8ba2\u5355_\u5168\u90e8_\u4e0b\u62c9\u5237\u65b0",
            null
        )
        // Same full reload as retryFirstPage, preceded by a click event.
        fetchFirstPage()
    }

    override fun openOrder(order: Order, position: Int) {
        // The click is reported whether or not the order opens.
        trackOrderClick(order, position)
        try {
            // Opens a web page only when businessParams has a "url" entry whose value is a String;
            // otherwise nothing happens, and exceptions are swallowed.
            order?.businessParams?.takeIf {
                it.containsKey("url")
            }?.get("url")?.let {
                if (it is String) {
                    WebStarter.with(context).url(it).start()
                }
            }
        } catch (e: Exception) {
        }
    }

    fun trackOrderClick(item: Order, position: Int) {
        // 上报属性：order_id、line、type，order是订单 index
        val ubtEvent = ClickButtonEvent(
            "platform",
            "myorder_minepage_order",
            "clickorderlist_myorder_minepage_order"
        )
        ubtEvent.putBusinessInfo("order_id", item.orderId)
        ubtEvent.putBusinessInfo("line", item.businessText)
        ubtEvent.putBusinessInfo("type", item.statusText) // 状态
        // Uses the caller's position, not the exposure counter.
        ubtEvent.putBusinessInfo("order", position) // index
        ubtEvent.putBusinessInfo("bussinesstype", item.businessType) // businessType
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    override fun loadNextPage() {
        UbtUtil.addPlatformClickBtn(
            "APP_\u6211\u7684_\u6211\u7684\u8ba2\u5355_\u5168\u90e8",
            "APP_\u6211\u7684_\u6211\u7684\u8ba2\u5355_\u5168\u90e8_\u4e0a\u6ed1\u52a0\u8f7d",
            null
        )
        fetchNextPage()
    }

    override fun openHome() {
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP removes the
        // activities above an existing home instance.
        HelloRouter
            .createPathRequest(context, "/app/home").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("bottomTab", "travel")
            .start()
    }

    override fun retryFirstPage() {
        fetchFirstPage()
    }

    override fun detachView() {
        // Pending loads are not cancelled here; their view calls are just skipped.
        view = null
    }

    override fun updateFirstPage() {
        // Re-fetches the first page without resetState. Cursor, counter and no-more-data flag stay
        // unchanged, and no exposures are reported.
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(OrderListService::class.java)
                .fetchOrderList(OrderListRequest())
                .await(this@OrderListPresenterImpl)
            if (response.isSuccess) {
                view?.setErrorVisible(false)
                view?.setRefreshing(true)
                val orderList = response.data.orderList
                // An empty or failed response leaves the current list on screen.
                if (!orderList.isNullOrEmpty()) {
                    view?.refreshPage(orderList)
                }
            }
        }
    }
}
