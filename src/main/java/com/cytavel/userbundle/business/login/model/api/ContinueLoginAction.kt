package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * desc   :继续登录接口
 */
@ActionValue("user.account.goonQuickLanding")
class ContinueLoginAction(
        var faceOrderId: String? = "",
        var longitude: String? = "",
        var latitude: String? = "",
        var cityCode: String? = "",
        var adCode: String? = "",
        var mobile: String? = ""
) : BaseApiModel()
