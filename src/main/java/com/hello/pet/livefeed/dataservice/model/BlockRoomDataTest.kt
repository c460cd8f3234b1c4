/*
 * Holds one room's data for a live-feed block and exposes it through IBlockModel. Jackson parses
 * it and skips any JSON keys it does not know. The server room type decides both the block type
 * the feed picks and which id serves as the local block id: the cat house's or the business's.
 */
package com.hello.pet.livefeed.dataservice.model

import com.hello.pet.livefeed.fragment.model.IBlockModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BlockRoomDataTest(var catHouseId : String = "",
                             var businessId : String = "",
                             var catHouseName :String = "",
                             var blockCode : String = "",
                             var type :Int = 0,
                             var advertType :String = "",
                             var streamLink : String ="",
                             var streamIndex :Int = 0,
                             var onlineNum : Int = 0,
                             var advert : BlockAdvertData? = null, var messageList: ArrayList<BlockChatMessageItemDataTest>? = null) : IBlockModel {
        fun copyStaticRoomData(staticRoomData: BlockRoomDataTest?) {

        }

        // Maps the server room type to the block type used by the feed
        override fun fetchBlockType(): Int {
                // Types 0 and 1 both give block type 0, type 3 gives 1 and type 5 gives 4. Any
                // other value, including 4 or a negative number, falls back to 3.
                return when (type) {
                        0, 1 -> 0
                        2 -> 2
                        3 -> 1
                        5 -> 4
                       else->3
                }

        }
        val localBlockId : String
                get() {
                        // This is computed on each read, so it follows later changes to type. Only
                        // type 1 keys the block by catHouseId; every other type uses businessId.
                        return when(type){
                                1 ->catHouseId
                                else->businessId
                        }
                }
}
