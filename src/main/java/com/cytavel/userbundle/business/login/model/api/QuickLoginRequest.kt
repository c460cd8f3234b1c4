/*
 * Request model for action "cytavel.auth.quickLanding". It holds the carrier type, tokens,
 * location, process id and auth codes returned by the login step. Every field has a default,
 * mostly an empty string, with null for mobileType, so callers set only what they have.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("cytavel.auth.quickLanding")
class QuickLoginRequest(
        var cardNumType: String? = "",
        /**
         * 运营商类型
         */
        var mobileType: Int? = null,
        /**
         * 登录令牌
         */
        var userToken: String? = "",
        /**
         * 经度
         */
        var longitude: String? = "",
        /**
         * 纬度
         */
        var latitude: String? = "",
        /**
         * 用户所在的城市编码
         */
        var cityCode: String? = "",
        var adCode: String? = "",

        /**
         * 流水号
         */
        var processId: String? = "",
        /**
         * 认证返回的authcode
         */
        var authCode: String? = "",
        /**
         * 认证返回的accessCode
         */
        var accessCode: String? = "",
        /**
         * 一键登录返回的opToken
         */
        var opToken: String? = ""
) : BaseApiModel() {
    /**
     * CMCC is the String "1", so it can be compared directly with cardNumType but not with the Int
     * mobileType.
     */
    companion object {
        const val CMCC = "1"
    }

}
