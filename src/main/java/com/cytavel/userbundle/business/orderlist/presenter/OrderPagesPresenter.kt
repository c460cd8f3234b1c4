package com.cytavel.userbundle.business.orderlist.presenter

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.common.MessageView
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter
import com.cytavel.userbundle.business.orderlist.model.OrderTabInfo

interface OrderPagesPresenter : BasePresenter {
    interface View : ErrorMessageView, LoadingView, MessageView {
        fun showTabs(tabs: List<OrderTabInfo>)

        fun setHelpVisible(visible: Boolean)

        fun setInvoiceVisible(visible: Boolean)

        /**
         * Shows or hides the arrears notice; voidPremium is the account balance it reports.
         */
        fun showArrearsNotice(visible: Boolean, voidPremium: Double)
    }

    /**
     * Opens the ride history (the help entry of the page).
     */
    fun openRideHistory()

    /**
     * Opens the invoice page once its address has loaded.
     */
    fun refreshTabs()

    /**
     * Reloads the wallet balance for the arrears notice.
     */
    fun getUserWalletInfo()
}
