/*
 * Request model for user.account.needToSign; its two city fields default to empty strings, so
 * callers assign them.
 */
package com.cytavel.userbundle.business.deposit.model.fetch

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 是否需要人脸/资质审核
 */
@ActionValue("user.account.needToSign")
class NeedToSignAction : BaseApiModel() {
    var cityCode:String = ""//城市代码
    var adCode:String = ""//运营城市区号
}
