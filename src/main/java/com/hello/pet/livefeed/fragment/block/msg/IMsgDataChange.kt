/*
 * Callback through which BlockMessageMgr reports a message's changed data.
 */
package com.hello.pet.livefeed.fragment.block.msg

interface IMsgDataChange {
    fun onMsgDataChanged(id: String, msgData: BlockSendMsgData)
}
