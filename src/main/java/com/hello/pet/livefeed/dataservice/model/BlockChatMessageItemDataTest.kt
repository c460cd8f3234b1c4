/*
 * Mutable holder for one live-feed chat message. Every text field starts as an empty string, so
 * unset values read as "" rather than null. The boolean flags start false, and only the two lists
 * are nullable and start as null.
 */
package com.hello.pet.livefeed.dataservice.model

import java.util.ArrayList

class BlockChatMessageItemDataTest {
    var id:String = ""
    var feedCount: String = ""
    var avatar: String = ""
    var nickname: String = ""
    var phone: String = ""
    var sockettype: String = ""
    var feedCountSku: String = ""
    var userId: String = ""
    var createTime: String = ""
    var openId: String= ""
    var isHidden: Boolean = false
    var catHouseId: String = ""

    var message: String = ""

    var voicePath: String = ""
    var feedQuantity: String  = ""
    var messageType: String = ""

    var achivementCycle: String = ""
    var achivementCycleMessage: String = ""
    var feedCatFullCount: String =""
    var feedCatFullCountMessage: String = ""
    var imgPath: String = ""
    var achivementType: String = ""
    var achivementMessage: String = ""
    var accurateFeedCount: String = ""
    var onlineUser: String = ""

    /**
     * combineNickNameList and rawMsgList stay null until assigned, so readers must null-check
     * them.
     */
    var combineNickNameList: ArrayList<String>? = null

    //区分是否合并投喂聊天消息
    var isCombineMessage:Boolean = false
    /**
     * Its elements are BlockChatMessageItemData, not this class.
     */
    var rawMsgList: ArrayList<BlockChatMessageItemData>? = null

    //是否屏蔽投喂通知消息
    var isShielding:Boolean = false

    //是否提示清空饭盘消息
    var isPromptEmptyPlate: Boolean = false

    /**
     * These string values name socket event kinds: open, message, outCatHouse and the empty-plate
     * prompt.
     */
    companion object{
        const val SOCKETTYPE_ONOPEN = "onopen"
        const val SOCKETTYPE_MESSAGE = "message"
        const val SOCKETTYPE_OUTCATHOUSE = "outCatHouse"
        const val SOCKETTYPE_EMPTYPLATEPROMPT = "emptyPlatePrompt"
        fun copyFrom(from: BlockChatMessageItemDataTest): BlockChatMessageItemDataTest {
            return BlockChatMessageItemDataTest()
        }

    }
}
