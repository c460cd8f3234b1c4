/*
 * Builds a fallback recommended point after recommendation loading has failed. If a POI is given,
 * the point comes from the coordinate, the reverse-geocoded address and the POI; otherwise it
 * comes from fetchRecommendPoi. Both branches dispatch the point, post LOAD_FAIL and reschedule
 * recommendStatusRunnable on the main handler.
 */
package com.cytavel.recommend.recommend

import android.text.TextUtils
import com.cytavel.map.model.poi.HLPoiItem
import com.cytavel.map.model.regeo.HLReGeoAddress
import com.cytavel.recommend.model.IRecommendPoi
import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi

internal suspend fun attachFailedRecommendSpot(
    poi: HLPoiItem?,
    gd: HLRecommendSpotManagerGD,
    lng: RecommendLatLng,
    address: HLReGeoAddress
) {
    if (poi != null) {
        gd.recommendPoi = RecommendPoi().apply {
            mapLat = lng.lat
            mapLon = lng.lng
            lat = lng.lat
            lon = lng.lng
            longAddr = address.formatAddress
            shortAddr = address.formatAddress
            adCode = address.adCode
            cityCode = address.cityCode
            // Falls back to the district when cityName is null or empty, as TextUtils.isEmpty
            // treats both alike.
            cityName = if (TextUtils.isEmpty(address.cityName)) {
                address.district
            } else {
                address.cityName
            }
            recommend = false
            // This later assignment replaces the formatted address set above, so shortAddr ends up
            // as the POI name.
            shortAddr = poi.name
            poiType = poi.typeDes
        }
        gd.dispatchRecommendPoi(gd.recommendPoi as? IRecommendPoi)
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
        // Removing before posting leaves at most one queued run of the runnable; this branch
        // delays it 100 ms and the other branch 150 ms.
        gd.mainHandler.removeCallbacks(gd.recommendStatusRunnable)
        gd.mainHandler.postDelayed(gd.recommendStatusRunnable, 100)
    } else {
        gd.recommendPoi = gd.fetchRecommendPoi(lng) as? RecommendPoi
        gd.dispatchRecommendPoi(gd.recommendPoi as? IRecommendPoi)
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
        gd.mainHandler.removeCallbacks(gd.recommendStatusRunnable)
        gd.mainHandler.postDelayed(gd.recommendStatusRunnable, 150)
    }
}
