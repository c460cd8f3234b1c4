/*
 * Receives a block loader's finished result and moves its handling to the UI thread, where
 * RefreshCacheDataChangeAction updates roomData and calls back.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.publicbundle.logger.Logger

//数据加载后，转发到对应的callback中
class RefreshCacheDataLoaderCallback(
    val model: BlockCacheModel,
    val service: BlockDataMainService,
    val callback: ((PetRoomSubDataType, Any?) -> Unit)?,
    val roomData: BlockRoomData
) : IDataLoaderCallback {
    override fun onLoaderFinished(
        serviceKey: String,
        blockId: String,
        index: Int,
        loader: AbstractBlockDataLoader<*>,
        loadedData: Any?
    ) {
        Logger.debugTagged(BlockDataMainService.TAG,
            "enter block refresh data, block id = ${blockId},model= ${model.toString()} data type = ${loadedData}"
        )
        // Only loadedData is carried forward. blockId appears only in the log, and serviceKey,
        // index and loader are not used.
        service.runOnUIThread(RefreshCacheDataChangeAction(loadedData, callback, roomData, service))
    }

}
