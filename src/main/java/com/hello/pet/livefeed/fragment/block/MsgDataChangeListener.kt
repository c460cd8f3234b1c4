package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.fragment.block.msg.BlockSendMsgData
import com.hello.pet.livefeed.fragment.block.msg.IMsgDataChange

/**
 * 消息发送结果callback
 */
class MsgDataChangeListener(private val fragment: PetLiveBlockFragmentV2): IMsgDataChange {
    override fun onMsgDataChange(uuid: String, data: BlockSendMsgData?) {
        // The uuid is not used; the adapter is updated from data alone.
        fragment.getChatAdapter().updateSentMessage(data)
    }

}
