/*
 * Reports cached user info through a Block: CACHE with the info when present, otherwise FAILED
 * with null.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.virtual.main.service.model.PetUserInfo

private class UserInfoCacheCallback(
        private val userInfo: PetUserInfo?,
        private val callback: DoubleResult<PetUserInfo?>
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        // run on any non-null info returns CACHE.
        callback.invoke(userInfo?.run { PetServiceResult.CACHE } ?: PetServiceResult.FAILED, userInfo)
    }
}
