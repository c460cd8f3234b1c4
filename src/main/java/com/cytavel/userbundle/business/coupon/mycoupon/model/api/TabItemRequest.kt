/*
 * Request for the coupon tab list under its action name. It carries the city and area codes, which
 * are read from LocationManager when it is built.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "user.coupon.tab")
class TabItemRequest : BaseApiModel() {
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String=LocationManager.getInstance().adCode
}
