/*
 * Requests a new stream link for the given camera index of a cat house. On success it copies the
 * returned link details into the shared room data. It then posts the response, successful or not,
 * to the UI thread through SwitchCatHouseCameraResultAction, so roomData is already updated when
 * the callback runs.
 */
package com.hello.pet.livefeed.dataservice

import com.alibaba.fastjson.JSON
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetStreamLinkV2Data
import com.hello.pet.livefeed.repo.request.CatHouseStreamLinkRequestV2
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger

internal class SwitchCatHouseCameraAction(
    private val streamIndex: Int,
    private val service: BlockDataMainService,
    private val roomData: BlockRoomData,
    private val fromSource: Int?,
    private val callback: (Boolean, PetStreamLinkV2Data?) -> Unit
) {

    suspend fun run() {
        Logger.debugTagged("mock请求", "switchCatHouseCamera----" + streamIndex)
        val response = service.liveFeedService.fetchCatHouseStreamLinkV2(
            CatHouseStreamLinkRequestV2(
                roomData.catHouseId,
                streamIndex,
                service.userId
            ).apply {
                source = fromSource ?: 1
            }
        ).await()

        // This log prints roomData.streamIndex as it was before the update below.
        Logger.debugTagged(
            "mock视频",
            "切换视角-" + JSON.toJSONString(response) + "--视角-" + roomData.streamIndex
        )

        // On failure roomData keeps its previous link, type, index and availability.
        if (response.isResponseSuccess()) {
            roomData.streamLink = response.data?.streamLink ?: ""
            roomData.streamLinkType = response.data?.streamLinkType
            // The stored index is one above the requested one, so requesting index 0 stores 1.
            roomData.streamIndex = streamIndex + 1
            roomData.available = response.data?.available
        }
        service.runOnUIThread(SwitchCatHouseCameraResultAction(callback, response))
    }


}
