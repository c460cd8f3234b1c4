/*
 * Runs as a zero-argument task that reports success with the room's stream link and link type; a
 * null callback does nothing.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

/**
 * 直播流回调
 */
internal class LiveStreamCallback(
    private val callback: ((Boolean, String?, Int?) -> Unit)?,
    private val roomData: BlockRoomData
) : () -> Unit {
    override fun invoke() {
        callback?.invoke(true, roomData.streamLink, roomData.streamLinkType)
    }
}
