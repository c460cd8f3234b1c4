package com.hello.pet.livefeed.dataservice.chat

import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import org.junit.Assert.assertEquals
import org.junit.Test

class CatHouseChatManagerTest {

    private fun message(type: Int, quantity: Int = 0, fullCount: String = "", feedType: Int = 0, text: String = "") =
        BlockChatMessageItemData().apply {
            messageType = type
            feedQuantity = quantity
            feedCatFullCountMessage = fullCount
            this.feedType = feedType
            message = text
        }

    @Test
    fun historyPageFeedLinesAreWrittenOutAndAppendedInOrder() {
        val shown = arrayListOf(message(2, text = "old"))
        CatHouseChatManager.appendMessages(
            shown,
            arrayListOf(
                message(1, quantity = 20, feedType = 1),
                message(1, quantity = 20, fullCount = "投喂了今天第3碗"),
                message(10),
                message(2, text = "hi")
            )
        )

        assertEquals(listOf("old", "投喂了20克猫粮", "投喂了今天第3碗", "投喂了1次冻干", "hi"), shown.map { it.message })
        // a feed line is always cat food, whatever feed type the server sent
        assertEquals(0, shown[1].feedType)
    }
}
