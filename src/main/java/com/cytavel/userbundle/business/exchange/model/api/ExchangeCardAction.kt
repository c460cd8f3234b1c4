/*
 * Request model for user.account.exchange, sending a redeem code together with the current
 * location codes.
 */
package com.cytavel.userbundle.business.exchange.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * @param code           兑换码
 */
@ActionValue("user.account.exchange")
class ExchangeCardAction(var code:String ?= null) : BaseApiModel() {
    /**
     * Both codes are read from LocationManager when the action is built; code stays null unless
     * set.
     */
    val adCode = LocationManager.getInstance().adCode//运营城市区号
    val cityCode = LocationManager.getInstance().cityCode//运营城市编号
}
