/*
 * Wraps a chat loading callback as a zero-argument task that, when run, reports the FAILED state
 * with a null message list.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData

/**
 * 聊天加载失败回调
 */
internal class FailedChatLoadCallback(
    private val callback: (PetLoadingState, List<BlockChatMessageItemData>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(PetLoadingState.FAILED, null)
    }
}
