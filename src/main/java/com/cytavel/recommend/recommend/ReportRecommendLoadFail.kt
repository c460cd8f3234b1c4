/*
 * Handles a failed lookup: it reports feedback, rolls back the stored point, publishes the
 * failure, then resets attach state.
 */
package com.cytavel.recommend.recommend

import android.util.Log
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL
import com.cytavel.recommend.utils.RecommendUbt

// 结果码非10000时视为加载失败，上报并回退点位
internal fun HLRecommendSpotManagerGD.reportRecommendLoadFail(code: Int) {
    if (10000 != code) {
        // Feedback is sent only when a pending camera position exists.
        pendingCameraPosition?.let { camera ->
            RecommendUbt.reportRecommendFeedback(code, 2, HLLatLonPoint(camera.target.latitude, camera.target.longitude))
        }
        // The selected POI is restored only when useSelectedPoi is set. Otherwise the stored point
        // becomes null, and null is what gets posted.
        setRecommendPoi(if (useSelectedPoi) selectedPoi else null)
        recommendPoiData.postValue(getRecommendPoi())
        Log.d(logTag, "postRecommendSpotStatus LOAD_FAIL: " + getRecommendPoi()?.longAddr)
        postRecommendStatus(STATUS_RECOMMEND_LOAD_FAIL)
        resetAttachState()
    }
}
