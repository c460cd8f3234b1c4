/*
 * Sends the enter-room message for a cat house synchronously, using the block type and house id it
 * was given and the service's user and device ids. It then invokes the refresh callback and logs
 * the reply body. Exceptions from the send are swallowed, and the callback is still invoked, so
 * callers are notified whether or not the send succeeds.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.cytavel.publicbundle.logger.Logger

internal class SendEnterCatHouseMessageAction(
    private val blockType: Int,
    private val houseId: String,
    private val service: BlockDataMainService,
    private val callback: () -> Unit,
    private val name: String?
) : () -> Unit {
    override fun invoke() {
        try {
            // The response is read only by the log line below, and its status does not change what
            // the callback receives.
            val response = service.liveFeedService.sendCatHouseMessage(
                CatHouseSendMessageRequest(
                    blockType,
                    houseId,
                    4 //猫房进房
                ).apply {
                    userId = service.userId
                    deviceId = service.deviceId
                }
            ).execute()
            // The callback runs before logging; it also runs when execute() throws.
            callback.invoke()
            Logger.debugTagged(
                BlockDataMainService.TAG,
                "sendEnterCatHouseMessage success = $houseId, name = $name ，type = ${service.serviceType}, ${response.body()}, ${service.userId} ${service.deviceId}"
            )
        } catch (e: Exception) {
            // send failures are ignored, but the room is still refreshed
            callback.invoke()
        }
    }
}
