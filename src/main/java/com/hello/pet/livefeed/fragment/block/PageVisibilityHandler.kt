/*
 * Reports page show or page out for the room's catHouseId (an empty string if absent) on each
 * visibility change, and when the page is visible with a zero-duration player it also requests
 * room status.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.petplayer.ubt.PetUbtUtils

internal class PageVisibilityHandler(
    private val fragment: PetLiveBlockFragmentV2
) : (Boolean) -> Unit {

    override operator fun invoke(visible: Boolean) {
        if (visible) {
            fragment.presenter.trackPageShow(fragment.roomData?.catHouseId ?: "")
        } else {
            fragment.presenter.trackPageOut(fragment.roomData?.catHouseId ?: "")
        }
        // A null videoPlayer gives null, not 0, so no status request is made.
        val isDurationZero = fragment.videoPlayer?.getDuration() == 0
        if (isDurationZero && visible) {
            PetUbtUtils.setMockTag("预投喂")
            // 流类型为 2 或地址以 mp4 结尾时传 1，否则传 0
            val streamLinkFlv: Boolean =
                fragment.roomData?.streamLinkType != null  && fragment.roomData?.streamLinkType == 2||
                        fragment.roomData?.streamLink?.endsWith("mp4") == true
            // For example, stream type 2 sends 1, type 1 with an mp4 link sends 1, and any other
            // case sends 0.
            fragment.blockDataService?.fetchRoomStatus(fragment.roomData?.catHouseId
                ?: "", if (streamLinkFlv) 1 else 0, null)
        }
    }
}
