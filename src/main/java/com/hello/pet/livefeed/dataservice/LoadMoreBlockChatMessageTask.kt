/*
 * Fetches another page of a chat room's messages and hands the result to the UI thread. run() sets
 * the cache model's msgUpdateState to 2 and builds a request anchored at the first message the
 * room holds. It then awaits the network call. On success it posts a ChatLoadResultHandler with
 * the response and the message list as it was before the fetch. On failure it posts a failure
 * callback and sets msgUpdateState to 1.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.repo.request.BlockRoomMessageListRequest
import com.hello.pet.support.servicemanager.isResponseSuccess
import com.cytavel.networking.http.core.await

//聊天室分页拉取
class LoadMoreBlockChatMessageTask(
    private val room: BlockRoomData,
    private val roomModel: BlockCacheModel,
    private val service: BlockDataMainService,
    private val houseId: String,
    private val pageSize: Int,
    private val callback: (PetLoadingState, List<BlockChatMessageItemData>?) -> Unit
) {
    suspend fun run(){
        // Captured before the request so that the handler receives the list as it stood when the
        // fetch began.
        val currentMsgList = room.messageList
        roomModel.msgUpdateState = 2
        val request = BlockRoomMessageListRequest(
            service.userId,
            houseId,
            pageSize
        )
        // With a null or empty list, msgId is left unset and the request carries no anchor
        // message.
        if (currentMsgList != null && currentMsgList.isNotEmpty()) {
            request.msgId = currentMsgList[0].id
        }
        val call = service.liveFeedService.fetchBlockRoomMessageList(request)
        val result = call.await()
        if (result.isResponseSuccess()) {
            service.runOnUIThread(
                ChatLoadResultHandler(
                    result,
                    roomModel,
                    currentMsgList,
                    callback,
                    service
                )
            )
        } else {
            service.runOnUIThread(FailedChatLoadCallback(callback))
            roomModel.msgUpdateState = 1
        }
    }
}
