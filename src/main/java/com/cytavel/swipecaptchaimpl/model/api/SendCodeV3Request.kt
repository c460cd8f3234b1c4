package com.cytavel.swipecaptchaimpl.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * <des>
 * 滑动验证成功后发送验证码
 */
@ActionValue("risk.captcha.validate")
class SendCodeV3Request(
    var userMobile: String? = null,
    var track: String? = "",
    var deviceHash: String? = null,
    var challenge: String? = null
) : BaseApiModel()
