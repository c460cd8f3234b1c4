package com.cytavel.securitykit.listener

import com.cytavel.securitykit.model.entity.SecurityInfo

/**
 * Result of HelloSecurityKit.encryptText: the encrypted texts with the public key and token they
 * were made with, or the server's code and message when no public key could be had.
 */
interface OnSecurityInfoListener {
    fun onSuccess(data: SecurityInfo)
    fun onFail(code: Int, msg: String?)
}
