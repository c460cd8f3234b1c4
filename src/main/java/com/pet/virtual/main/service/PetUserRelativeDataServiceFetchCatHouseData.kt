/*
 * Suspends to fetch adopt progress for a user, then in a UI-thread block caches the data when the
 * user is the host and reports SUCCESS or FAILED with the response data.
 */
package com.pet.virtual.main.service

import android.util.Log
import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.AdoptProgressRequest
import com.pet.virtual.main.model.entity.AdoptProgressResult

internal suspend fun PetUserRelativeDataService.fetchCatHouseData(userId: String?,
                                                 callback: DoubleResult<AdoptProgressResult?>?) {
    AdoptProgressRequest().apply {
        this.userId = userId
    }.let {
        mineHttpService.fetchAdoptProgress(it)
    }.await().also { res ->
        runOnUIThread {
            if (res.isSuccess) {
                // Only host data is cached, and caching happens even when callback is null.
                if (isHostState(userId))
                    cacheCatHouseData(res.data)
                // A null callback just ends the UI block.
                callback ?: return@runOnUIThread
                callback.invoke(PetServiceResult.SUCCESS, res.data)
            } else {
                callback ?: return@runOnUIThread
                callback.invoke(PetServiceResult.FAILED, res.data)
            }
        }

        // Logs the whole response whether or not the request succeeded.
        Log.d("AdoptProgressResult", "res.toString = $res")
    }
}
