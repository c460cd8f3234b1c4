/*
 * Reports the model's data as DATA_CHANGE and then resets model.state to 0. The reset happens even
 * when the callback is null.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockCacheModel

class RefreshCacheDataDoneAction(val callback: ((PetRoomSubDataType, Any?) -> Unit)?, val model: BlockCacheModel) : () -> Unit{
    override fun invoke() {
        callback?.invoke(PetRoomSubDataType.DATA_CHANGE, model.data)
        model.state = 0
    }

}
