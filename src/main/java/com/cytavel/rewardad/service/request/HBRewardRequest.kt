/*
 * Builds the body of the jump-event report from an ad slot's task and scene names, plus the
 * current location codes.
 */
package com.cytavel.rewardad.service.request

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.rewardad.AdSlot

@ActionValue("mars.task.jumpEvent")
class HBRewardRequest : BaseRequest() {

    companion object {

        fun fromAdSlot(adSlot: AdSlot): HBRewardRequest {
            return HBRewardRequest().apply {
                taskCode = adSlot.taskCode
                sceneNameEn = adSlot.sceneNameEn
                subSceneNameEn = adSlot.subSceneNameEn
            }
        }

    }

    var cityCode: String? = ""
    var adCode: String? = ""
    var channelId: Int = 4
    var taskCode: String? = ""
    var sceneNameEn: String? = ""
    var subSceneNameEn: String? = ""
    /**
     * fromAdSlot leaves this empty, so it is only filled if it is assigned after construction.
     */
    var orderNo: String? = ""

    /**
     * This is declared after the fields, so the location values overwrite their empty defaults.
     */
    init {
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
    }

}
