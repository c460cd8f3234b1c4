/*
 * Request model for the action named in @ActionValue; each instance snapshots the LocationManager
 * singleton's adCode and cityCode at construction.
 */
package com.cytavel.userbundle.business.coupon.homepage.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("mall.goods.recommendnew1")
class HomePageCouponStoreRequest : BaseApiModel() {

    val adCode: String? = LocationManager.getInstance().adCode

    val cityCode: String? = LocationManager.getInstance().cityCode
}
