/*
 * Wraps a chat loading callback as a zero-argument task that, when run, reports the DUPLICATE
 * state with a null message list.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData

/**
 * 重复聊天加载回调
 */
internal class DuplicateChatLoadCallback(
    private val callback: (PetLoadingState, List<BlockChatMessageItemData>?) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(PetLoadingState.DUPLICATE, null)
    }
}
