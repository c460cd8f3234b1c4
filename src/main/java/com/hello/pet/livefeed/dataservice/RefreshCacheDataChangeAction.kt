/*
 * Applies one loader's result to a room's cached data and tells the optional callback what
 * happened. A null result reports FAILED. Each recognized result type is stored in its own field
 * of roomData and then reported once as DATA_CHANGE. A non-null result of any other type changes
 * nothing and triggers no callback. With a null callback, the room is still updated.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.CatHouseDetail
import com.hello.pet.livefeed.dataservice.model.PetBlockApplyCatHeroDetail
import com.hello.pet.livefeed.dataservice.model.PetRecommendCatHouseData
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import com.hello.pet.livefeed.dataservice.model.UserFeedDynamicData
import com.cytavel.publicbundle.logger.Logger

class RefreshCacheDataChangeAction(
    val loadedData: Any?,
    val callback: ((PetRoomSubDataType, Any?) -> Unit)?,
    val roomData: BlockRoomData,
    val service: BlockDataMainService
) : () -> Unit {
    override fun invoke() {
        var isBlockChanged = false
            // A null result reports FAILED and leaves isBlockChanged false, so no DATA_CHANGE
            // follows.
            if (loadedData == null) {
                callback?.invoke(PetRoomSubDataType.FAILED, roomData)
            } else {
                when (loadedData) {
                    is UserFeedDynamicData -> {
                        Logger.debugTagged(BlockDataMainService.TAG, "enter block refresh data, 11")
                        isBlockChanged = true
                        roomData.feedDynamicData = loadedData
                    }
                    is CatHouseDetail -> {
                        isBlockChanged = true
                        roomData.catHouseDetail = loadedData
                        //临时消息并入新的消息列表
                        if(!loadedData.tempMsgList.isNullOrEmpty()){
                            // When the detail carries temporary messages, the room's list is
                            // replaced by a new list holding only them. tempMsgList is then
                            // cleared, so applying the same detail again does not merge them a
                            // second time.
                            roomData.messageList = arrayListOf()
                            CatHouseChatManager.appendMessages(roomData.messageList!!, loadedData.tempMsgList!!)
                            loadedData.tempMsgList = null
                        }

                        // Every message now held, whether it was just merged or was already
                        // present, is passed to checkReportMessage.
                        roomData.messageList?.apply {
                            this.forEach { msgItemData ->
                                service.checkReportMessage(msgItemData)
                            }
                        }
                        // A positive count received over TCP overrides the online count in the
                        // loaded detail. A count of zero or less keeps the detail's value.
                        if (roomData.onlineMumberUpdateByTcp > 0) {
                            roomData.catHouseDetail?.onlineUser= roomData.onlineMumberUpdateByTcp
                        }
                    }
                    is PetUserFundingDetail -> {
                        isBlockChanged = true
                        roomData.fundingDetail = loadedData
                    }
                    is PetBlockApplyCatHeroDetail -> {
                        isBlockChanged = true
                        roomData.applyCatHeroDetail = loadedData
                    }
                    is PetRecommendCatHouseData -> {
                        isBlockChanged = true
                        roomData.recommendCatHouseDetail = loadedData
                    }
                }

            }

            // Fires at most once per result, after the matching branch has stored its data.
            if (isBlockChanged) callback?.invoke(PetRoomSubDataType.DATA_CHANGE, roomData)
    }

}
