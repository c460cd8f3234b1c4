package com.cytavel.swipecaptchaimpl.model.api

import com.cytavel.networking.http.core.ActionValue

/**
 * <des>
 * 获取滑动验证的信息
 */
@ActionValue("risk.captcha.get")
class SlideCaptchaRequest(
    var userMobile: String? = null,
    var deviceHash: String? = null,
    var captchaId: String? = null
)
