/*
 * Completes a block load without any request: startLoad calls onLoaderFinished at once on the
 * caller's thread, with the serviceKey, the block id, a fixed 0, this loader and null data.
 */
package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback

class NormalBlockDataLoader(
        override val blockId: String,
        private val type: Int,
        var serviceKey:String
) : AbstractBlockDataLoader<Any?>() {

    override val blockType: Int
        get() = type

    override fun startLoad(callback: IDataLoaderCallback) {
        callback.onLoaderFinished(serviceKey,blockId, 0, this,null)
    }

}
