/*
 * Runs as a zero-argument task that builds a cat house message request for the given block type
 * and house ID with the fixed code 5. It stamps the request with the service's user and device
 * IDs, sends it synchronously and logs the response body.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.cytavel.publicbundle.logger.Logger

/**
 * 离开房间动作
 */
internal class LeaveBlockAction(
    private val blockType: Int,
    private val enterHouseID: String,
    private val service: BlockDataMainService
) : () -> Unit {
    override fun invoke() {
        // Every exception is swallowed, so a failed send never reaches whoever runs this task.
        try {
            val leaveBlockMessage = CatHouseSendMessageRequest(blockType, enterHouseID, 5)
            leaveBlockMessage.userId = service.userId
            leaveBlockMessage.deviceId = service.deviceId
            // execute() blocks until the response arrives.
            val enterBlockRes = service.liveFeedService.sendCatHouseMessage(leaveBlockMessage).execute()
            Logger.debugTagged(
                BlockDataMainService.TAG, 
                "sendEnterCatHouseMessage leave block room success = $enterHouseID, ${enterBlockRes.body()}"
            )
        } catch (e: Exception) {
            // 忽略错误
        }
    }
}
