/*
 * Holds a follow-list HTTP response and a callback as a no-argument function that reports SUCCESS
 * with the response data or FAILED with a placeholder.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.entity.UserFollowFansDetail

private class RecommendFollowListCallback(val res: HiResponse<UserFollowFansDetail>?, val callback: (status: PetServiceResult, result: UserFollowFansDetail?) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        if (res!!.isSuccess) {
            callback.invoke(PetServiceResult.SUCCESS, res.data)
        } else {
            // On failure the callback gets a newly constructed empty UserFollowFansDetail instead
            // of the response data, so the result argument is not null here.
            callback.invoke(PetServiceResult.FAILED, UserFollowFansDetail())
        }
    }
}
