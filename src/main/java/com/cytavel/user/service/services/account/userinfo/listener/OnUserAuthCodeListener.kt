/*
 * Reports a non-null UserAuthCodeInfo on success, or an error code and message on failure.
 */
package com.cytavel.user.service.services.account.userinfo.listener

import com.cytavel.user.service.services.account.userinfo.model.entity.UserAuthCodeInfo

interface OnUserAuthCodeListener {

    fun onUserAuthCodeSuccess(userAuthCodeInfo: UserAuthCodeInfo)

    fun onUserAuthCodeError(code: Int, msg: String)
}
