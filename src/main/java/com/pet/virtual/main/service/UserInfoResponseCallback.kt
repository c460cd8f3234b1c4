/*
 * Block that forwards a user-info response to the caller: SUCCESS with its data when isSuccess
 * holds, otherwise FAILED.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.service.model.PetUserInfo

private class UserInfoResponseCallback(
        private val response: HiResponse<PetUserInfo>,
        private val callback: DoubleResult<PetUserInfo?>
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        if (response.isSuccess) {
            callback.invoke(PetServiceResult.SUCCESS, response.data)
        } else {
            // Data is still passed on failure, so callers may get a non-null body together with
            // FAILED.
            callback.invoke(PetServiceResult.FAILED, response.data)
        }
    }

}
