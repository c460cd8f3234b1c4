/*
 * Request model for action "user.account.sendCodeV2": captcha text, mobile and scene come from the
 * caller, while city and area codes are filled from LocationManager.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.sendCodeV2")
class CaptchaAction(

        /**
         * 用户输入的图形验证码
         */
        var capText: String? = null,
        var mobile: String? = null,
        var scene: String? = null
) : BaseApiModel() {
    var cityCode: String? = null
    var adCode: String? = null

    /**
     * These codes are read once, when the object is built, so a kept instance still sends the
     * codes from that moment.
     */
    init {
        // 取当前定位的城市编码和区域编码
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
    }
}
