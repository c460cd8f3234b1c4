/*
 * Wraps a page of chat message items and a paging flag decoded from JSON.
 */
package com.hello.pet.livefeed.repo.response

import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BlockRoomMessageListResponse {
    var isLastPage: Int = 0
    /**
     * Null when the JSON omits the list.
     */
    var messageList: ArrayList<BlockChatMessageItemData>? = null
}
