/*
 * Handles a load result code other than 10000. It reports feedback for the pending camera target
 * and keeps selectedPoi only when a recommend is pending. It then publishes that point, posts
 * LOAD_FAIL and resets the attach state.
 */
package com.cytavel.recommend.recommend

import android.util.Log
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.recommend.utils.RecommendUbt

internal fun reportLoadFailure(errCode: Int, gd: HLRecommendSpotManagerGD) {
    // Any code other than 10000 is handled as a failure
    if (10000 != errCode) {
        // No feedback is reported when there is no pending camera position.
        gd.pendingCameraPosition?.let {
            RecommendUbt.instance.reportRecommendFeedback(
                errCode,
                2,
                HLLatLonPoint(
                    it.target.latitude,
                    it.target.longitude
                )
            )
        }
        Log.d(
            gd.logTag,
            "10000 != code mForceAutoAttachNextMove ${gd.hasPendingRecommend} ${gd.selectedPoi}  ${gd.recommendPoi?.longAddr}"
        )
        // Without a pending recommend, the point is cleared, and null is what observers receive.
        gd.recommendPoi = if (gd.hasPendingRecommend) gd.selectedPoi else null
        gd.recommendPoiData.postValue(gd.recommendPoi)
        Log.d(gd.logTag, "postRecommendSpotStatus LOAD_FAIL: ${gd.recommendPoi?.longAddr}")
        gd.postRecommendStatus(HLIVehicleGeocode.RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL)
        gd.resetAttachState()
    }
}
