/*
 * Refreshes the page by applying room data and whether this runs on resume.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal fun PetVideoBlockFragment.refreshPageTask(data: BlockRoomData, isOnResume: Boolean) {
    applyBlockData(data, isOnResume)
}
