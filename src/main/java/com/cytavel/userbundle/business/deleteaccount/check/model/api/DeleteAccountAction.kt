/*
 * Request model for deleting an account, carrying mobile, verification code, offline and waiver
 * flags, token, captcha and location codes.
 */
package com.cytavel.userbundle.business.deleteaccount.check.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 注销账号
 *
 * @param mobile  String 注销手机
 * @param verifyCode String 注销验证码
 */
@ActionValue("user.account.delete")
class DeleteAccountAction(
        var mobile: String? = null,
        val verifyCode: String? = null,
        var offLine: Boolean? = null,
        var voluntaryWaiver: Boolean? = null // 是否需要停止提供服务
): BaseApiModel() {
    var authToken: String? = null
    var captcha: String? = null
    /**
     * Both location codes are read from LocationManager once, when the object is constructed.
     */
    var cityCode: String? = LocationManager.getInstance().cityCode
    var adCode: String? = LocationManager.getInstance().adCode
}
