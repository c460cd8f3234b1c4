/*
 * Success or failure callback for Alipay authorization; a failure carries an Int code and a
 * message.
 */
package com.cytavel.user.service.services.alipayauth.listener

interface OnAlipayAuthListener {

    fun onAlipayAuthSuccess()

    fun onAlipayAuthError(code: Int, msg: String)
}
