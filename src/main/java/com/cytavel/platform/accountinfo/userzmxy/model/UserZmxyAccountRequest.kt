/*
 * Request model for the action named in its annotation, carrying adCode and cityCode, both empty
 * until set.
 */
package com.cytavel.platform.accountinfo.userzmxy.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 用户账号信息请求
 */
@ActionValue("zhima.free.config")
class UserZmxyAccountRequest : BaseApiModel() {
    var adCode: String = ""
    var cityCode: String = ""
}
