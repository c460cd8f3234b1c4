/*
 * Holds a care-records HTTP response and a result callback as a no-argument function. When
 * invoked, it maps the response's success flag to SUCCESS or FAILED and forwards the response
 * data.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.entity.CareRecordsResp

private class LoveCatRecordsCallback(val res: HiResponse<CareRecordsResp>?, val callback: (status: PetServiceResult, result: CareRecordsResp?) -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback.invoke(
            if (res!!.isSuccess) {
                PetServiceResult.SUCCESS
            } else {
                PetServiceResult.FAILED
            }
            , res.data)
    }
}
