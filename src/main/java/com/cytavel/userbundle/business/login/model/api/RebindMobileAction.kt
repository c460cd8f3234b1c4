package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 更换手机号
 */
@ActionValue("user.retrieve.rebindMobile")
class RebindMobileAction(
        var faceOrderId: String? = "",
        var mobile: String? = "",
        var oldMobile: String? = "",
        var code: String? = "",
        var encryptUid: String? = null
) : BaseApiModel()
