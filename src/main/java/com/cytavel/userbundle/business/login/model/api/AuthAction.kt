package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 用户授权接口
 */
@ActionValue("user.account.authInfo")
class AuthAction : BaseApiModel() {


}
