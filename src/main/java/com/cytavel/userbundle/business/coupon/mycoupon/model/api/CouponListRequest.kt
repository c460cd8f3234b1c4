/*
 * Request for one page of coupons under its action name. limit is fixed at 10, and the city and
 * area codes are read once, when the object is built.
 */
package com.cytavel.userbundle.business.coupon.mycoupon.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "user.property.coupon.list")
class CouponListRequest(var start: Int, var couponTabCode: Int = 100) : BaseApiModel() {
    val limit = 10
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String=LocationManager.getInstance().adCode
}
