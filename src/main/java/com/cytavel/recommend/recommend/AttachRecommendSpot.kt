/*
 * Applies a pickup-spot lookup result after first posting LOADING. With no spot info, the fetched
 * point is published through recommendPoiData and the status runnable is scheduled 180 ms later.
 * With spot info, the point is marked recommended and titled. Camera movement then decides whether
 * the success statuses are posted at once or left to the runnable.
 */
package com.cytavel.recommend.recommend

import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.recommend.model.IRecommendPoi
import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi

internal suspend fun attachRecommendSpot(
    gd: HLRecommendSpotManagerGD,
    ri: RecommendSpotInfo?,
    lng: RecommendLatLng
) {
    gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOADING)
    if (ri == null) {
        gd.recommendPoi = gd.fetchRecommendPoi(lng) as? RecommendPoi
        gd.recommendPoiData.postValue(gd.recommendPoi)
        gd.pendingRecommendPoi = gd.recommendPoi
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
        gd.mainHandler.removeCallbacks(gd.recommendStatusRunnable)
        gd.mainHandler.postDelayed(gd.recommendStatusRunnable, 180)
        return
    }
    val poi = gd.fetchRecommendPoi(lng) as? RecommendPoi
    // If the fetch gives null or another type, these updates are skipped, and null is stored and
    // dispatched.
    poi?.recommend = true
    poi?.shortAddr = ri.title
    gd.recommendPoi = poi
    // While the camera moves, no success status is posted; the point stays pending and the
    // runnable is re-posted 180 ms later.
    if (!gd.isCameraMoving) {
        gd.dispatchRecommendPoi(gd.recommendPoi as? IRecommendPoi)
        gd.pendingRecommendPoi = gd.recommendPoi
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS)
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS)
        gd.mainHandler.removeCallbacks(gd.recommendStatusRunnable)
    } else {
        gd.pendingRecommendPoi = gd.recommendPoi
        gd.dispatchRecommendPoi(gd.recommendPoi as? IRecommendPoi)
        gd.mainHandler.removeCallbacks(gd.recommendStatusRunnable)
        gd.mainHandler.postDelayed(gd.recommendStatusRunnable, 180)
    }
}
