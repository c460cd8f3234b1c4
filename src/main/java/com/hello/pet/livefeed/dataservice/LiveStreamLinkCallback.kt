/*
 * Handles one room's stream link result. On success with a non-blank link, it logs the link and
 * stores it in the service's unExposureCatHouseIds under the room's catHouseId, replacing any
 * earlier entry. Failures and blank links change nothing.
 */
package com.hello.pet.livefeed.dataservice

import android.util.Log

import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.startupprotect.utils.isNotBlankText

class LiveStreamLinkCallback(
    private val target: BlockRoomData,
    private val service: BlockDataMainService
) :
    (Boolean, String?, Int?) -> Unit  {
    override fun invoke(success: Boolean, link: String?, type: Int?) {
        if (success && link.isNotBlankText()) {
            Log.d(BlockDataMainService.TAG, "add unExposureCatHouseIds, id = ${target.catHouseName}, position = ${target.position}, link = $link")
            service.unExposureCatHouseIds[target.catHouseId] = link!!
        }
    }

}
