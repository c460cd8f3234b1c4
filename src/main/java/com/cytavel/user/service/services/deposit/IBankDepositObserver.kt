/*
 * Receives a deposit payment result string along with its integer origin.
 */
package com.cytavel.user.service.services.deposit

interface IBankDepositObserver {

    /**
     * 押金结果回调
     */
    fun onDepositResult(from: Int, payResult: String)
}
