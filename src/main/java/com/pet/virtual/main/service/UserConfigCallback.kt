/*
 * Block that passes the invited-user new count and invited coin count from a config response to a
 * two-value callback.
 */
package com.pet.virtual.main.service

import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.service.model.PetUserConfigInfoData

private class UserConfigCallback(
        private val response: HiResponse<PetUserConfigInfoData>?,
        private val callback: ContinuousResult<Int?, Int?>
) : Block {

    override fun invoke() = notifyResult()

    fun notifyResult() {
        // A null or unsuccessful response invokes nothing; a success with null data still calls
        // back with two nulls.
        response?.takeIf { it.isSuccess }?.also {
            val newFansNum = it.data?.invitedUserNewCount
            val newCoinNum = it.data?.invitedCoinCount
            callback.invoke(newFansNum, newCoinNum)
        }
    }
}
