package com.cytavel.user.service.services.order

/**
 * isShowTicket says whether the paid order should display a ticket.
 */
interface IPayOrderObserver {
    /**
     *
     * @param code 返回码
     * @param isShowTicket 订单是否展示车票
     */
    fun onPayOrderChanged(code: Int, isShowTicket: Boolean)
}
