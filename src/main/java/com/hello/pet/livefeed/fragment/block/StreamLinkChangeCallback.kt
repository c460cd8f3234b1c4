/*
 * Handles the outcome of a stream-link change for a live block. The change must succeed, and it
 * must be for the block now on screen. If the player is already playing a buffered stream, it
 * switches in place; otherwise the fragment re-resolves the stream.
 */
package com.hello.pet.livefeed.fragment.block

import com.cytavel.publicbundle.logger.Logger

internal class StreamLinkChangeCallback(
    private val originStreamLink: String?,
    private val fragment: PetLiveBlockFragmentV2
) : Function3<Boolean, String?, Int?, Unit> {

    override fun invoke(changeSuccess: Boolean, tempStreamLink: String?, tempStreamIndex: Int?) {
        // A failed change, an unchanged link or an off-screen block only logs.
        if (changeSuccess && tempStreamLink != originStreamLink && fragment.isCurrentBlockPosition()) {
            Logger.debugTagged("mock视频", "${fragment.loadRoomData()?.catHouseName}----流地址变更，重新播放")
            val bufferState = fragment.getVideoPlayer()?.getBufferState(tempStreamIndex)
            Logger.debugTagged("mock视频", "切换视角--切换流类型--$bufferState")
            fragment.getVideoPlayer()?.apply {
                if ((bufferState == 1 || bufferState == 3 || bufferState == 4) && isPlaying() == 1) {
                    // 正在播放
                    Logger.debugTagged("mock视频", "切换视角回调保留截图功能调用")
                    fragment.switchStreamLink(tempStreamLink)
                    // Because apply is inline, this return leaves invoke and skips the re-resolve
                    // below.
                    return
                }
            }

            if (bufferState == 1) {
                fragment.getVideoPlayer()?.getState()
            }
            // Also reached when there is no player, since bufferState is then null.
            fragment.resolveStreamNumber(tempStreamLink ?: "")
            Logger.debugTagged(
                "mock视频",
                "切换视角回调---不保留直接播放--切换流结果-${fragment.loadRoomData()?.catHouseName}---$tempStreamLink"
            )
        } else {
            Logger.debugTagged("mock视频", "${fragment.loadRoomData()?.catHouseName}----流地址没有变更,维持现状")
        }
    }
}
