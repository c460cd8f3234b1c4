/*
 * Delivers a loaded page of rooms on the UI thread and drops a page whose index repeats the last
 * one delivered.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.cytavel.publicbundle.logger.Logger

class LoadNextPageSuccessAction(
    val service : BlockDataMainService,
    val loadPageIndex: Int,
    val callback: (PetLoadingState, List<BlockRoomData>?) -> Unit,
    val newList: ArrayList<BlockRoomData>?
) :  () -> Unit {
    override fun invoke() {
        Logger.debugTagged(
            "page",
            "new fetchBlockPreloadList, callback success " +
                    "lastReportPageIndex = ${service.lastLoadedIndex}," +
                    " loadPageIndex = ${loadPageIndex}" +
                    "，" +
                    " currentPageIndex = ${service.currentPageIndex}"
        )

        // Example: if lastLoadedIndex is 3 and loadPageIndex is 3, the callback gets DUPLICATE and
        // null, and the service is untouched. If loadPageIndex is 4, lastLoadedIndex becomes 4,
        // loadingState becomes SUCCESS and newList is passed on.
        val (f, s)  = if (service.lastLoadedIndex == loadPageIndex) {
            PetLoadingState.DUPLICATE to null
        } else {
            service.lastLoadedIndex = loadPageIndex
            service.loadingState = PetLoadingState.SUCCESS
            PetLoadingState.SUCCESS to newList
        }
        callback(f, s)
    }
}
