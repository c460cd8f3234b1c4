/*
 * Fetches one page of the user's cat-subscription records and hands the outcome to a callback on
 * the UI thread. The request carries the page index, page size, the target user and mainUserID.
 * When a current location exists, it is added as text coordinates.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.pet.virtual.main.model.api.UserCatSubscribeListRequest
import com.pet.virtual.main.model.entity.UserSubscribesDetail

internal suspend fun PetUserRelativeDataService.requestSubscribeRecords(
    curPape: Int,
    pageSize: Int,
    userId: String?,
    callback: (status: PetServiceResult, result: UserSubscribesDetail?) -> Unit
) {
        val request = UserCatSubscribeListRequest(curPape, pageSize, userId, mainUserID)
        val latLng = LocationManager.getInstance().currentLatLng
        // Without a known location, latitude and longitude stay at whatever the request sets by
        // default.
        if (latLng != null) {
            request.latitude = latLng.latitude.toString()
            request.longitude = latLng.longitude.toString()
        }
        // Suspends here until the HTTP call finishes; the callback is not reached before that.
        val response = mineHttpService.getSubscribeList(request).await()
        // The status and data are delivered inside runOnUIThread, so the callback can touch views.
        runOnUIThread {
            callback.invoke(
                if (response.isSuccess) {
                    PetServiceResult.SUCCESS
                } else {
                    PetServiceResult.FAILED
                }, response.data
            )
        }
}
