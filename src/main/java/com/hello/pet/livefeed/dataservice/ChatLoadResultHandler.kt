/*
 * Runs as a zero-argument task that turns a chat history page response into a loading state for
 * the caller. It prepares the returned messages, hands the page to the callback, prepends it to
 * the running list, and finally clears the cache model's update flag.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.repo.response.BlockRoomMessageListResponse
import com.cytavel.networking.http.core.HiResponse

/**
 * 聊天加载结果处理
 */
internal class ChatLoadResultHandler(
    private val result: HiResponse<BlockRoomMessageListResponse>,
    private val cacheModel: BlockCacheModel,
    private val list: ArrayList<BlockChatMessageItemData>?,
    private val callback: (PetLoadingState, List<BlockChatMessageItemData>?) -> Unit,
    private val service: BlockDataMainService
) : () -> Unit {
    override fun invoke() {
        // A null data payload skips the callback and the list update, and only the flag reset
        // below still runs. Message preparation needs a non-null running list; without one, the
        // page goes to the callback unchanged.
        result.data?.let { data ->
            list?.let { alreadyList ->
                data.messageList?.forEach { messageItem ->
                    if (messageItem.messageType == 10) {
                        messageItem.message = "投喂了1次冻干"
                    }
                    service.checkReportMessage(messageItem)
                }
                val oldMessageList = data.messageList
                // The rebuild through CatHouseChatManager runs only while the running list holds
                // at most 20 items. With 20 items it runs; with 21 the page keeps its raw list.
                if (alreadyList.size <= 20 && oldMessageList != null) {
                    // 重建消息列表
                    data.messageList = arrayListOf()
                    CatHouseChatManager.appendMessages(data.messageList!!, oldMessageList)
                }
            }
            // The caller gets the page before it is prepended to the running list below.
            callback.invoke(
                if (data.isLastPage == 1) {
                    PetLoadingState.LAST_PAGE_DATA
                } else {
                    PetLoadingState.SUCCESS
                }, 
                data.messageList
            )
            data.messageList?.let { 
                list?.addAll(0, it)
            }
        }
        // This is reset to 0 on every run, even when data is null.
        cacheModel.msgUpdateState = 0
    }
}
