/*
 * Receives each chat message that CatHouseChatManager dispatches to its listeners.
 */
package com.hello.pet.livefeed.dataservice.chat

import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData

interface ICatHouseChatMessage {

    fun onMessage(message: BlockChatMessageItemData)

}
