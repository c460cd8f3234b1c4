/*
 * Callback that reports whether the security password is enabled, or an error code with a message.
 */
package com.cytavel.user.service.services.account.userinfo.listener

interface OnGetSecurityPswStatusListener {

    fun onSecurityPswStatus(isEnabled: Boolean)

    fun onSecurityPswError(code: Int, msg: String)
}
