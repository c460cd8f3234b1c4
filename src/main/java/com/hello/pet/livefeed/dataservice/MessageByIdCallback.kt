/*
 * Turns a fetch-by-ID response into a zero-argument task that reports SUCCESS with res.data when
 * isSuccess holds, and FAILED with null otherwise.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.cytavel.networking.http.core.HiResponse

/**
 * 根据消息 ID 回调
 */
internal class MessageByIdCallback(
    private val res: HiResponse<BlockChatMessageItemData>,
    private val callback: ((PetLoadingState, BlockChatMessageItemData?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // A null callback makes this a no-op.
        callback?.invoke(
            if (res.isSuccess) {
                PetLoadingState.SUCCESS
            } else {
                PetLoadingState.FAILED
            }, 
            if (res.isSuccess) {
                res.data
            } else {
                null
            }
        )
    }
}
