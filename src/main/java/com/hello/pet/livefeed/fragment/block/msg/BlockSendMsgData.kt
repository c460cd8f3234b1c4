/*
 * Holds the changing state of one outgoing video message while BlockMessageMgr moves it from idle
 * through sending to sent or failed.
 */
package com.hello.pet.livefeed.fragment.block.msg

class BlockSendMsgData {
    var id: String = ""
    var videoUrl: String? = null
    var cover: String? = null
    var changeListener: IMsgDataChange? = null
    var messageType: Int = 2
    var uuid: String = ""
    /**
     * Takes one of the three constants below; STATE_FAILED is what isInUploadFailed checks.
     */
    var uploadState = STATE_IDLE
    var mediaType: Int = 0

    companion object {
        const val STATE_IDLE = 0
        const val STATE_SENDING = 1
        const val STATE_FAILED = 2
        /**
         * Copies every field except mediaType, which the copy leaves at 0.
         */
        fun copyFrom(from: BlockSendMsgData): BlockSendMsgData {
            return BlockSendMsgData().also {
                it.cover = from.cover
                it.messageType = from.messageType
                it.id = from.id
                it.uuid = from.uuid
                it.videoUrl = from.videoUrl
                it.changeListener = from.changeListener
                it.uploadState = from.uploadState
            }
        }
    }
}
