/*
 * Fetches the recommended point for a coordinate only while the status is LOADING. It then
 * publishes the point with a success status, or with a fail status when the fetch returned null.
 */
package com.cytavel.recommend.recommend

import com.cytavel.recommend.model.RecommendLatLng
import com.cytavel.recommend.model.RecommendPoi

internal suspend fun loadRecommendPoiAndPost(
    gd: HLRecommendSpotManagerGD,
    lng: RecommendLatLng
) {
    if (gd.status != HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOADING) return
    val poi = gd.fetchRecommendPoi(lng)
    // Checked again after the suspending fetch, so a result is dropped if the status changed while
    // it ran.
    if (gd.status != HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOADING) return
    gd.postRecommendStatus(
        if (poi != null) HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS
        else HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
    )
    gd.recommendPoi = poi as RecommendPoi?
    gd.recommendPoiData.postValue(gd.recommendPoi)
}
