/*
 * Hands the display of a toast message to the host.
 */
package com.cytavel.allpay.init

/**
 * 可选的配置项
 */
interface IToastMsgListener {

    fun showToast(msg: String)
}
