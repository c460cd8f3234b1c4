/*
 * Forwards a page refresh straight to loadPageData, passing both arguments unchanged.
 */
package com.hello.pet.livefeed.fragment.block

import com.hello.pet.livefeed.dataservice.model.BlockRoomData

internal fun PetPictureBlockFragment.refreshPageDataNow(blockRoomData: BlockRoomData, isOnResume: Boolean) {
    this.loadPageData(blockRoomData, isOnResume)
}
