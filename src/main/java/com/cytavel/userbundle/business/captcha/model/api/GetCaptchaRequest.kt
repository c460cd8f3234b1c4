/*
 * Request body for the user.account.sendCodeV2 action, carrying the image captcha text, mobile
 * number and scene.
 */
package com.cytavel.userbundle.business.captcha.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * cityCode and adCode are read from LocationManager when the request is built; as body properties
 * they stay out of equals, toString and copy.
 */
@ActionValue("user.account.sendCodeV2")
data class GetCaptchaRequest(
    // 图形验证码
    var capText: String? = "",
    // 手机号
    var mobile: String? = "",
    // 场景
    var scene: String? = ""
) : BaseApiModel() {
    // 用户所在城市CityCode
    var cityCode = LocationManager.getInstance().cityCode
    // 用户所在区域AdCode
    var adCode = LocationManager.getInstance().adCode
}
