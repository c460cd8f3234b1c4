/*
 * Builds a non-recommended fallback point when snapping to a recommended spot fails. With a nearby
 * POI, the point is assembled from the reverse-geocode address and that POI. Without one, the
 * point is fetched again for the coordinate. Both paths store and publish the point, post
 * LOAD_FAIL and reschedule recommendStatusRunnable, after 100 ms or 150 ms.
 */
package com.cytavel.recommend.recommend

import android.text.TextUtils
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.RegeocodeAddress
import com.cytavel.recommend.model.IRecommendPoi
import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL

internal suspend fun HLRecommendSpotManagerGD.attachedRecommendSpotFailed(
    poiItem: PoiItem?,
    lng: RecommendLatLng,
    address: RegeocodeAddress
) {
    if (poiItem != null) {
        // 由逆地理结果和周边POI构造非推荐点位
        val recommendPoi = RecommendPoi().apply {
            // Map and plain coordinates both take the same input values.
            mapLat = lng.lat
            mapLon = lng.lng
            lat = lng.lat
            lon = lng.lng
            longAddr = address.formatAddress
            shortAddr = address.formatAddress
            adCode = address.adCode
            cityCode = address.cityCode
            // TextUtils.isEmpty counts null and "" as empty, so an address with no city falls back
            // to its district.
            cityName = if (TextUtils.isEmpty(address.city)) address.district else address.city
            recommend = false
            // This later assignment replaces the formatAddress set above. The short address
            // becomes the POI title, while longAddr keeps the full address.
            shortAddr = poiItem.title
            poiType = poiItem.typeDes
        }
        setRecommendPoi(recommendPoi)

        getRecommendPoi().also {
            postRecommendPoi(it as? IRecommendPoi)
        }
        postRecommendStatus(STATUS_RECOMMEND_LOAD_FAIL)
        mainHandler.removeCallbacks(recommendStatusRunnable)
        mainHandler.postDelayed(recommendStatusRunnable, 100L)
    } else {
        // 无周边POI时重新获取点位
        val recommendPoi = fetchRecommendPoi(lng)
        setRecommendPoi(recommendPoi as? RecommendPoi)
        getRecommendPoi().also {
            postRecommendPoi(it as? IRecommendPoi)
        }
        postRecommendStatus(STATUS_RECOMMEND_LOAD_FAIL)
        mainHandler.removeCallbacks(recommendStatusRunnable)
        mainHandler.postDelayed(recommendStatusRunnable, 150L)
    }
}
