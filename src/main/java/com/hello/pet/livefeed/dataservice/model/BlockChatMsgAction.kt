/*
 * Describes a button on a chat message: its text, which action it triggers, and the URL or
 * business id that action uses.
 */
package com.hello.pet.livefeed.dataservice.model

class BlockChatMsgAction {

    var buttonText : String = ""

    /**
     * Starts as the modal action; MSG_ACTION_LINK is the only other defined value.
     */
    var actionType : Int = MSG_ACTION_MODAL

    var modelName : String = ""

    var actionUrl : String = ""

    var businessId : String = ""

    companion object {

        //modal弹窗
        const val MSG_ACTION_MODAL: Int = 1

        //link应用内显示
        const val MSG_ACTION_LINK: Int = 2
    }

}
