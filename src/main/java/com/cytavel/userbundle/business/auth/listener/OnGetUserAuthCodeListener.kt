/*
 * Receives the outcome of an authorization-code fetch: success with its info, an error, or a
 * retry.
 */
package com.cytavel.userbundle.business.auth.listener

import com.cytavel.user.service.services.account.userinfo.model.entity.UserAuthCodeInfo

interface OnGetUserAuthCodeListener {
    fun onSuccess(authCodeInfo: UserAuthCodeInfo)
    fun onError(code: Int, msg: String?)
    fun onRetry(code: Int, msg: String?, extra: String?)
}
