/*
 * Sends user-behaviour tracking events for the pre-cashier payment-method dialog through the HiUBT
 * singleton, all under one shared category: a click when the payment method is switched, and
 * dialog enter or leave events.
 */
package com.cytavel.allpay.precashier.ubt

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

/**
 * @desc UBT埋点
 */
object PreCashierTracker {
    private const val CATEGORY_PAY = "platform"

    /**
     * 预收银弹窗切换支付方式item点击
     */
    fun preCashierDialogItemClick() {
        val event = ClickButtonEvent(CATEGORY_PAY, "platform_Selectpaymentmethod", "platform_Switchpaymentmethod")
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 预收银弹窗页面
     */
    public fun preCashierDialogPage(pageIn: Boolean) {
        // Callers pass true when the dialog appears and false when it goes away.
        val event: BaseUbtEvent = if (pageIn) {
            PageViewEvent(CATEGORY_PAY, "platform_Selectpaymentmethod")
        } else {
            PageViewOutEvent(CATEGORY_PAY, "platform_Selectpaymentmethod")
        }
        HiUBT.getInstance().trackEvent(event)
    }
}
