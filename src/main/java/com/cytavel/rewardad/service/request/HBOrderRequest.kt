/*
 * Builds the body of the order-creation call from an ad slot's platform, task and scene names,
 * plus the current location codes.
 */
package com.cytavel.rewardad.service.request

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.rewardad.AdSlot

@ActionValue("mars.task.createOrder")
class HBOrderRequest : BaseRequest() {

    companion object {

        fun fromAdSlot(adSlot: AdSlot): HBOrderRequest {
            return HBOrderRequest().apply {
                platform = try {
                    // toIntOrNull turns a non-numeric platform into -1, so "7" gives 7 and "x"
                    // gives -1, and the catch maps any thrown error to -1 as well.
                    adSlot.platform.toIntOrNull() ?: -1
                } catch (t: Throwable) {
                    t.printStackTrace()
                    -1
                }
                taskCode = adSlot.taskCode
                sceneNameEn = adSlot.sceneNameEn
                subSceneNameEn = adSlot.subSceneNameEn
            }
        }

    }

    var cityCode: String = ""
    var adCode: String = ""
    var channelId: Int = 4
    var platform: Int = -1
    var taskCode: String = ""
    var sceneNameEn: String = ""
    var subSceneNameEn: String = ""

    /**
     * This runs after the property initializers above, so each new instance replaces the empty
     * defaults with the location codes.
     */
    init {
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
    }

}
