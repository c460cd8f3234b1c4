/*
 * Receives a balance query's result: a balance string, or an error code and message.
 */
package com.cytavel.allpay.init

interface IBalanceListener {

    fun onBalanceSuccess(balance: String)

    fun onBalanceError(code: Int, message: String)
}
