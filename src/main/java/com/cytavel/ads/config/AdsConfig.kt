/*
 * Contract every ads configuration implements for click handling, location data and
 * event-reporting hooks.
 */
package com.cytavel.ads.config

import com.cytavel.ads.base.http.request.info.GeoInfo

interface AdsConfig {
    fun setOnClickListener(listener : HBAdClickListener)
    fun getClickListener() : HBAdClickListener?
    fun getGpsInfo(): GeoInfo?
    fun setLocationImpl(locationImpl: HBAdLocationImpl)
    fun setAdUbtReportImpl(ubtReportImpl: HBAdUbtReportImpl)
    fun getAdUbtReportImpl(): HBAdUbtReportImpl?
}
