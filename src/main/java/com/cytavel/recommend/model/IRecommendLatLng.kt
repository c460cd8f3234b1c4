/*
 * Mutable coordinate with a POI id that converts to the AMap map LatLng and search LatLonPoint
 * types.
 */
package com.cytavel.recommend.model

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

interface IRecommendLatLng {

    var lat: Double
    var lng: Double
    var poiId: String

    fun toALatLng(): LatLng

    fun toLatLngPoint(): LatLonPoint
}
