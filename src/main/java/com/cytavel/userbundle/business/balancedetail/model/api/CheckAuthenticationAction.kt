package com.cytavel.userbundle.business.balancedetail.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 检查知否授权信息
* com.alphapay.user.auth.info
 */
@ActionValue("com.alphapay.user.auth.info")
class CheckAuthenticationAction: BaseApiModel()
