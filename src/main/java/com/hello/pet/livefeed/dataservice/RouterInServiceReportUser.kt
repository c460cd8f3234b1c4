/*
 * Sends a block-user report built from loosely typed router parameters, suspends until the call
 * finishes, then posts a success callback through the service's UI-thread runner. Because run
 * suspends, it must be called from a coroutine.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.repo.request.BlockUserReportRequest
import com.hello.pet.support.servicemanager.IPetRequestCallback
import com.cytavel.networking.http.core.await

internal class RouterInServiceReportUser(
    private val params: Map<String, Any?>?,
    private val service: BlockDataMainService,
    private val callback: IPetRequestCallback?,
    private val action: String?
) {

    suspend fun run() {
        service.liveFeedService.reportBlockUser(
            BlockUserReportRequest().apply {
                // A null map or missing key becomes an empty string, and other values are
                // stringified with toString, so the number 12 becomes "12".
                catHouseId = params?.get("catHouseId")?.toString() ?: ""
                message = params?.get("message")?.toString() ?: ""
                reportedId = params?.get("reportedId")?.toString() ?: ""
                userId = service.userId
            }
        ).await()
        service.runOnUIThread(RouterInServiceCallback(callback, action))
    }

}
