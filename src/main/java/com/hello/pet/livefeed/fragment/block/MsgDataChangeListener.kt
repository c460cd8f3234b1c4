package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.fragment.block.msg.BlockSendMsgData
import com.hello.pet.livefeed.fragment.block.msg.IMsgDataChange

/**
 * 消息发送结果callback
 */
class MsgDataChangeListener(
    private val fragment: PetLiveBlockFragmentV2
) : IMsgDataChange {

    /**
     * The uuid is not used; the adapter updates the sent message from data alone.
     */
    override fun onMsgDataChanged(uuid: String, data: BlockSendMsgData) {
        fragment.petLiveChatAdapter.updateSentMessage(data)
    }
}
