package com.cytavel.map.manager

import android.content.Context
import android.util.Log
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch
import com.cytavel.map.model.recommend.HLRecommendPoint
import com.cytavel.map.model.recommend.HLSmartRecommendPointQuery
import com.cytavel.map.model.recommend.HLSmartRecommendPointResult

/**
 * The app's location-service calls. Smart pickup points are the places the AMap POI search finds
 * within the query's radius, nearest first; the calls block, so callers run them off the main
 * thread.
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
}
