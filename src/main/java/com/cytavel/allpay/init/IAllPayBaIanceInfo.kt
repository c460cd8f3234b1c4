package com.cytavel.allpay.init

/**
 * 可选的配置项
 */
interface IAllPayBaIanceInfo {

    /***
     * 信用分的余额信息，选传。
     */
    fun queryBalance(listener: IBalanceListener)
}
