/*
 * Holds a fans-list HTTP response and a callback as a no-argument function. When invoked, it picks
 * the status and result from the success flag and then makes a single callback call.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.entity.UserFollowFansDetail

private class UserFansListCallback(val res: HiResponse<UserFollowFansDetail>?, val callback: (status: PetServiceResult, result: UserFollowFansDetail?) -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        var status: PetServiceResult;
        var result: UserFollowFansDetail?
        if (res!!.isSuccess) {
            status = PetServiceResult.SUCCESS
            result = res.data
        } else {
            status = PetServiceResult.FAILED
            result = UserFollowFansDetail()
        }
        callback.invoke(status, result)
    }
}
