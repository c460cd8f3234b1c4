package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel

/**
 * 房间数据变更通知
 */
internal class RoomDataNotifier(
    private val data: Any?,
    private val service: BlockDataMainService,
    private val cacheModel: BlockCacheModel?
) : () -> Unit {
    override fun invoke() {
        // A null data reports FAILED, otherwise DATA_CHANGE; the cached payload from cacheModel is passed
        // either way and may be null.
        service.dataChangeCallback?.invoke(
            if (data == null) {
                PetRoomSubDataType.FAILED
            } else {
                PetRoomSubDataType.DATA_CHANGE
            }, cacheModel?.data
        )
    }
}
