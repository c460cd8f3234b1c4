/*
 * Suspends while sending a clear-auditing-order request whose page field holds the given type; the
 * response is discarded.
 */
package com.pet.virtual.main.service

import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.ClearAuditingOrderRequest

internal suspend fun PetUserRelativeDataService.cleanAudioOrderPromptInfo(type: Int) {
    ClearAuditingOrderRequest().apply {
        page = type
    }.let {
        mineHttpService.cleanAuditingOrder(it).await()
    }
}
