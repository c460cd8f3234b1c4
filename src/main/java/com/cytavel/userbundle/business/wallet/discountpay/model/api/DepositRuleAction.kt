/*
 * Request model for the user.deposit.activity action; it reads the current city code and ad code
 * from the location manager once, when each instance is constructed.
 */
package com.cytavel.userbundle.business.wallet.discountpay.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.deposit.activity")
class DepositRuleAction : BaseApiModel() {
    val cityCode = LocationManager.getInstance().cityCode
    //获取城市信息
    val adCode = LocationManager.getInstance().adCode
}
