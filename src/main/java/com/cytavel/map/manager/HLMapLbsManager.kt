package com.cytavel.map.manager

import android.content.Context
import android.util.Log
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiSearch
import com.cytavel.map.model.poi.HLPoiItem
import com.cytavel.map.model.recommend.HLRecommendPoint
import com.cytavel.map.model.recommend.HLSmartRecommendPointQuery
import com.cytavel.map.model.recommend.HLSmartRecommendPointResult
import com.cytavel.map.model.regeo.HLReGeoAddress
import com.cytavel.map.model.regeo.HLReGeoCodeQuery
import com.cytavel.map.model.regeo.HLReGeoResult

/**
 * The app's location-service calls. Smart pickup points are the places the AMap POI search finds
 * within the query's radius, nearest first; addresses come from the AMap reverse geocoder. The
 * calls block, so callers run them off the main thread.
 */
object HLMapLbsManager {
    private const val TAG = "HLMapLbsManager"

    @JvmStatic
    fun getSmartRecommendPoint(context: Context, query: HLSmartRecommendPointQuery): HLSmartRecommendPointResult {
        val result = HLSmartRecommendPointResult()
        val point = query.point ?: return result
        try {
            val search = PoiSearch(context, PoiSearch.Query("", ""))
            search.bound = PoiSearch.SearchBound(LatLonPoint(point.lat, point.lng), query.radius, true)
            val pois = search.searchPOI()?.pois ?: return result
            pois.filter { it.latLonPoint != null }.sortedBy { it.distance }.forEach {
                result.recommendPoints.add(
                    HLRecommendPoint(it.title, it.latLonPoint.latitude, it.latLonPoint.longitude, it.distance.toDouble())
                )
            }
        } catch (e: AMapException) {
            Log.w(TAG, "getSmartRecommendPoint: ${e.errorMessage}")
        }
        return result
    }

    /**
     * The address of the query's position from the AMap reverse geocoder: error code 0 with the
     * address, its points of interest and areas, or the geocoder's error code and no address.
     */
    @JvmStatic
    fun getReGeoAddress(context: Context, query: HLReGeoCodeQuery): HLReGeoResult {
        val point = query.point ?: return HLReGeoResult(
            HLReGeoResult.ErrorInfo(AMapException.CODE_AMAP_SERVICE_MISSING_REQUIRED_PARAMS, "no position"), null
        )
        return try {
            val type = if (query.layLonType == "gps") GeocodeSearch.GPS else GeocodeSearch.AMAP
            val address = GeocodeSearch(context).getFromLocation(RegeocodeQuery(LatLonPoint(point.lat, point.lng), query.radius, type))
                ?: return HLReGeoResult(HLReGeoResult.ErrorInfo(AMapException.CODE_AMAP_ENGINE_RESPONSE_DATA_ERROR, "no address"), null)
            val pois = address.pois.orEmpty().filter { it.latLonPoint != null }.map {
                HLPoiItem(it.title, it.typeDes, it.latLonPoint.latitude, it.latLonPoint.longitude, it.distance)
            }
            val reGeoAddress = HLReGeoAddress(address.formatAddress, address.adCode, address.cityCode, address.city, address.district, pois)
            HLReGeoResult(HLReGeoResult.ErrorInfo(0, ""), reGeoAddress).apply {
                address.aois.orEmpty().forEach { aoiItems.add(HLReGeoResult.AoiItem(it.aoiId, it.aoiName)) }
            }
        } catch (e: AMapException) {
            Log.w(TAG, "getReGeoAddress: ${e.errorMessage}")
            HLReGeoResult(HLReGeoResult.ErrorInfo(e.errorCode, e.errorMessage), null)
        }
    }
}
