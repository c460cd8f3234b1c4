/*
 * Callbacks for an unpaid order's payment result code and message, and for its pay-button click.
 */
package com.cytavel.user.service.services.order.unpaid

interface OnUnpaidPayListener {

    /**
     * 未支付订单支付结果数据回调
     */
    fun onUnpaidPayResult(code: Int, message: String)

    /**
     * 支付按钮点击回调
     */
    fun onUnpaidPayClick()
}
