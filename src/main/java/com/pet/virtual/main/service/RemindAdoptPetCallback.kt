/*
 * Wraps a remind-adopt-pet HTTP response as a Block that reports SUCCESS or FAILED to a
 * ServiceResult.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse

private class RemindAdoptPetCallback(
        private val response: HiResponse<Any?>,
        private val callback: ServiceResult
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        // takeIf yields null when isSuccess is false, so the elvis picks FAILED.
        callback.invoke(response.takeIf { it.isSuccess }?.run { PetServiceResult.SUCCESS } ?: PetServiceResult.FAILED)
    }
}
