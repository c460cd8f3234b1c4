package com.cytavel.userbundle.business.withdrawal.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 用户身份信息验证请求
 */
@ActionValue("com.alphapay.user.id.verify")
data class VerifyUserInfoRequest(
    var idCard: String? = "",
) : BaseApiModel()
