/*
 * Holds a notice-config HTTP response and a status-only callback as a no-argument function. When
 * invoked, it reports SUCCESS or FAILED from the response's success flag, and no data is passed.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse

private class SetNoticeConfigCallback(val res: HiResponse<Any>?, val callback: (status: PetServiceResult) -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback.invoke(if (res!!.isSuccess) {
            PetServiceResult.SUCCESS
        } else {
            PetServiceResult.FAILED
        })
    }
}
