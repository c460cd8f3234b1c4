/*
 * Request body for the scan event upload; city and area codes are captured at construction, next
 * to fixed page and event type values.
 */
package com.cytavel.platform.scan.internal.manual.model.api

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * 扫码上报
 */
@ActionValue("event.platform.upload")
class ScanEventRequest(
    val userNewId:String? = "",
    val eventId:String? = ""
) : BaseApiModel() {
    val cityCode = LocationManager.getInstance().cityCode
    val adCode = LocationManager.getInstance().adCode
    val pageNo = 1000//目前都传1000
    val eventType = 1

}
