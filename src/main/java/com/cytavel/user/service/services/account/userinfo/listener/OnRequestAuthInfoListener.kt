/*
 * Reports the result of an auth-info request: an AccountAuthInfo, which may be null, on success,
 * or an error code and message.
 */
package com.cytavel.user.service.services.account.userinfo.listener

import com.cytavel.user.service.services.account.userinfo.model.entity.AccountAuthInfo

interface OnRequestAuthInfoListener {

    fun onRequestAuthInfoSuccess(authInfo: AccountAuthInfo?)

    fun onRequestAuthInfoError(code: Int, msg: String)
}
