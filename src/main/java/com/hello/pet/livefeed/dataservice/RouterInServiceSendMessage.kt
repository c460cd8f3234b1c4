/*
 * Sends a cat house message synchronously, built from router parameters plus the service's block
 * type, user and device ids, then posts a success callback through the service's UI-thread runner.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.support.servicemanager.IPetRequestCallback

internal class RouterInServiceSendMessage(
    private val params: Map<String, Any?>?,
    private val service: BlockDataMainService,
    private val callback: IPetRequestCallback?,
    private val action: String?
) {

    fun run() {
        try {
            val catHouseId = params?.get("catHouseId")?.toString() ?: ""
            // Type stays a string here: a missing type becomes 0, while a non-numeric value makes
            // toInt throw, which the catch absorbs, so no callback is sent.
            val type = params?.get("type")?.toString()
            service.liveFeedService.sendCatHouseMessage(
                CatHouseSendMessageRequest(
                    service.currentBlockType, catHouseId, type?.toInt() ?: 0
                ).apply {
                    userId = service.userId
                    deviceId = service.deviceId
                }
            ).execute()
            service.runOnUIThread(RouterInServiceCallback(callback, action))
        } catch (e: Exception) {
            // send failures are ignored
        }
    }

}
