/*
 * Reports how account creation ended: LoginInfo on success, or an error code and message on
 * failure.
 */
package com.cytavel.userbundle.business.login.listener

import com.cytavel.userbundle.business.login.model.entity.LoginInfo

interface ICreateNewAccountLoginCallback {
    fun onCreateAccountSuccess(loginInfo: LoginInfo)
    fun onCreateAccountFailed(code: Int, message: String)
}
