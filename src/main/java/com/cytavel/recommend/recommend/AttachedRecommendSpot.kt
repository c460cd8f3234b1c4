/*
 * Finishes a spot lookup for a map coordinate. It posts a loading status, then fetches the point
 * for that coordinate, stores it and publishes it. When a recommended spot matched, the point is
 * marked as recommended and titled with that spot. The final status either goes out at once or is
 * left to recommendStatusRunnable after a delay. When the exposure flag is on, the candidate spots
 * are reported at the end.
 */
package com.cytavel.recommend.recommend

import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.mapbundle.recommend.RecommendSpotHelper
import com.cytavel.recommend.model.IRecommendPoi
import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_GET_SUCCESS
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOADING
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
import com.cytavel.recommend.utils.RecommendUbt

internal suspend fun HLRecommendSpotManagerGD.attachedRecommendSpot(info: RecommendSpotInfo?, lng: RecommendLatLng) {
    postRecommendStatus(STATUS_RECOMMEND_LOADING)
    if (info != null) {
        // 吸附到推荐点：标记为推荐点，并以推荐点标题作为短地址
        var recommendPoi = fetchRecommendPoi(lng) as? RecommendPoi
        recommendPoi?.recommend = true
        recommendPoi?.shortAddr = info.title
        setRecommendPoi(recommendPoi)

        // With the camera at rest the result is final, so both success statuses are posted
        // straight away.
        if (!isCameraMoving) {
            recommendPoi = getRecommendPoi()
            postRecommendPoi(recommendPoi as? IRecommendPoi)
            pendingRecommendPoi = getRecommendPoi()
            postRecommendStatus(STATUS_RECOMMEND_LOAD_SUCCESS)
            postRecommendStatus(STATUS_RECOMMEND_GET_SUCCESS)
            // Cancels any status runnable still queued, so it cannot fire after the success
            // statuses above.
            mainHandler.removeCallbacks(recommendStatusRunnable)
        } else {
            pendingRecommendPoi = getRecommendPoi()
            recommendPoi = getRecommendPoi()
            postRecommendPoi(recommendPoi as? IRecommendPoi)
            // The camera is still moving, so the status is deferred. Removing before posting keeps
            // one runnable queued and restarts the 180 ms wait on each call.
            mainHandler.removeCallbacks(recommendStatusRunnable)
            mainHandler.postDelayed(recommendStatusRunnable, 180L)
        }
    } else {
        // No spot matched, so the fetched point is kept without the recommended mark.
        val recommendPoi = fetchRecommendPoi(lng)
        setRecommendPoi(recommendPoi as? RecommendPoi)
        recommendPoiData.postValue(getRecommendPoi())

        pendingRecommendPoi = getRecommendPoi()
        postRecommendStatus(STATUS_RECOMMEND_LOAD_SUCCESS)
        mainHandler.removeCallbacks(recommendStatusRunnable)
        mainHandler.postDelayed(recommendStatusRunnable, 180L)
    }
    // Runs after either branch, so exposure is reported whether or not a spot matched.
    if (ubtEnabled) {
        RecommendSpotHelper.ubtRecommendSpots(recommendSpotManager).let { recommendSpots ->
            RecommendUbt.recommendExpose(recommendSpots, mapBusiness)
        }
    }
}
