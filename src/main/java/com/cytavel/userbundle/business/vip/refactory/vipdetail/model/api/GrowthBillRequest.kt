/*
 * Query for the growth bill, paged by the last seen record id with ten records per page by
 * default; city and ad codes are read once when the request is built.
 */
package com.cytavel.userbundle.business.vip.refactory.vipdetail.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("aries.level.queryGrowthBill")
data class GrowthBillRequest(
        var lastRecordId: String? = null,
        var pageSize: Int = 10
) : BaseApiModel() {
    val channel: String = "62"
    val cityCode: String = LocationManager.getInstance().cityCode
    val adCode: String = LocationManager.getInstance().adCode
}
