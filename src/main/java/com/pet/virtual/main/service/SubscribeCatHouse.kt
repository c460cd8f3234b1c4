/*
 * Subscribes to a cat house by ID, suspends until the HTTP call returns, then reports SUCCESS or
 * FAILED to the callback on the UI thread.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.CatHouseSubscribeRequest

internal suspend fun PetUserRelativeDataService.subscribeCatHouse(catHouseID: String?, callback: (status: PetServiceResult) -> Unit) {
        val request = CatHouseSubscribeRequest()
        request.cathouseid = catHouseID
        val response = mineHttpService.subscribeCatHouse(request).await()
        // Only the success flag is forwarded; the response data is dropped.
        runOnUIThread {
            callback.invoke(if (response.isSuccess) {
                PetServiceResult.SUCCESS
            } else {
                PetServiceResult.FAILED
            })
        }
}
