/*
 * Holds a guest-recommendation HTTP response and a result callback as a no-argument function. When
 * invoked, it maps the response's success flag to SUCCESS or FAILED and passes the response data
 * on.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.entity.GuestRecommendResp

private class GuestRecommendRecordsCallback(val res: HiResponse<GuestRecommendResp>?, val callback: (status: PetServiceResult, result: GuestRecommendResp?) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        callback.invoke(
            if (res!!.isSuccess) {
                PetServiceResult.SUCCESS
            } else {
                PetServiceResult.FAILED
            }, res.data
        )
    }
}
