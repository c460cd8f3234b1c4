/*
 * Drives the order pages screen for a logged-in user: construction records a page view and
 * launches two independent requests, one for the order tabs and one for invoice config, whose
 * results go to the View. Tabs are requested with the current city and ad codes, and on an API
 * failure they fall back to tabs cached in shared preferences. The invoice config supplies
 * invoiceUrl, which refreshTabs opens in a web page, and sets invoice and help visibility.
 * getUserWalletInfo separately reports whether the wallet balance is negative.
 */
package com.cytavel.userbundle.business.orderlist.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.platform.accountinfo.walletaccount.WalletInfoLoader
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.router.HelloRouter
import com.cytavel.userbundle.business.orderlist.datasource.OrderListService
import com.cytavel.userbundle.business.orderlist.model.InvoiceConfigRequest
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo
import com.cytavel.userbundle.business.orderlist.model.OrderTabsRequest
import com.cytavel.userbundle.net.UserNetClient
import kotlinx.coroutines.launch

class OrderPagesPresenterImpl(
    context: Context,
    val view: OrderPagesPresenter.View
) : AbstractMustLoginPresenter(context, view), OrderPagesPresenter {

    private var invoiceUrl: String? = ""

    /**
     * The view must accept showTabs and visibility calls as soon as the presenter is built, and
     * the two responses may come back in either order.
     */
    init {
        UbtUtil.addPlatformPageView("APP_\u6211\u7684\u884c\u7a0b\u9875", null)
        loadTabs()
        loadInvoiceConfig()
    }

    override fun openRideHistory() {
        HelloRouter.openPath(context, "/ride_history_service")
    }

    override fun refreshTabs() {
        // Does nothing until loadInvoiceConfig has stored a non-null, non-empty URL.
        invoiceUrl?.takeIf { it.isNotEmpty() }?.let {
            WebStarter.from(context).setUrl(it).start()
        }
    }

    override fun getUserWalletInfo() {
        coroutine.launch {
            WalletInfoLoader.fetchUserInfo(context).data?.let {
                // Only a strictly negative balance sets the flag: -3.5 gives (true, -3.5), while
                // 0.0 gives (false, 0.0).
                view.showArrearsNotice(it.accountBalance < 0.0, it.accountBalance)
            }
        }
    }

    private fun loadInvoiceConfig() {
        coroutine.launch {
            val response = UserNetClient.instance.createPlatformService(OrderListService::class.java)
                .fetchInvoiceConfig(InvoiceConfigRequest()).await()
            if (response.isSuccess) {
                response.data?.let {
                    // The invoice entry shows exactly when the URL stored next is non-empty, the
                    // same check refreshTabs uses before opening it.
                    view.setInvoiceVisible(!it.invoiceUrl.isNullOrEmpty())
                    invoiceUrl = it.invoiceUrl
                    view.setHelpVisible(it.helpFlag)
                }
            }
        }
    }

    private fun loadTabs() {
        val cityCode = LocationManager.getInstance().cityCode
        val adCode = LocationManager.getInstance().adCode
        val req = OrderTabsRequest(cityCode, adCode)
        val call = UserNetClient.instance.createPlatformService(OrderListService::class.java)
            .fetchOrderTabs(req)
        coroutine.launch {
            val response = call.await()
            if (response.isSuccess) {
                response.data?.let {
                    view.showTabs(it)
                }
            } else if (response.isApiFailed) {
                loadLastTabs()?.let {
                    view.showTabs(it)
                }
            }
        }
    }

    // Tabs stored in preferences, shown when the tab request fails
    private fun loadLastTabs(): List<OrderTabInfo>? {
        return JsonUtils.jsonToList(
            SPHandle.getInstance(context, "sp_last_tab").getString("last_tab_items", null),
            OrderTabInfo::class.java
        )
    }

}
