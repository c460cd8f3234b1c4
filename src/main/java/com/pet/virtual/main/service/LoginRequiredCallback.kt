/*
 * Block that reports FAILED with whatever data the response carried, then opens the login path
 * using the data service's application context.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.router.HelloRouter
import com.pet.virtual.main.service.model.PetUserInfo

private class LoginRequiredCallback(
        private val callback: DoubleResult<PetUserInfo?>,
        private val response: HiResponse<PetUserInfo>?,
        private val dataService: PetUserRelativeDataService
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        callback.invoke(PetServiceResult.FAILED, response?.data)
        // Called after the callback, so the caller is told of the failure before navigation is
        // requested.
        HelloRouter.openPath(dataService.applicationContext, "/user/login")
    }
}
