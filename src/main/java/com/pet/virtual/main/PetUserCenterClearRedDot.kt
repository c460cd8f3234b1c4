/*
 * Suspends while sending a clean-auditing-order request to the mine service, with the given type
 * set as the request's page, to clear a red-dot marker.
 */
package com.pet.virtual.main

import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.ClearAuditingOrderRequest
import com.pet.virtual.main.net.MineNetClient

suspend fun PetUserCenterFragment.clearMaoMaoXiaRedDot(type: Int) {
    val request = ClearAuditingOrderRequest()
    request.page = type
    MineNetClient.fetchMineService().cleanAuditingOrder(request).await()
}
