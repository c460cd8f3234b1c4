/*
 * Lets the host supply a view for a named event, with parameters that default to null, and handle
 * events by name.
 */
package com.cytavel.allpay.init

import android.content.Context
import android.view.View

/**
 * 可选的配置项
 */
interface ICrossViewHolder {

    fun getCrossView(context: Context, event: String, params: Map<String, Any?>? = null): View

    fun handleEvent(event: String)

    companion object {
        // 支付成功事件
        const val PAY_SUCCESS_EVENT = "p_pay_success"
    }
}
