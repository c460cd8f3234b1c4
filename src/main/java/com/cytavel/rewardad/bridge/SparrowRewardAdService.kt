/*
 * Registers a "rewardAd" service with the Sparrow gateway. Its helpers reply to the caller with a
 * {code, message} map through the entity's callback, and sendSuccess sends code 0 with "success".
 */
package com.cytavel.rewardad.bridge

import android.app.Activity

import com.cytavel.rewardad.presenter.IRewardTask
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.bases.BaseSparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity

import java.util.WeakHashMap

@SparrowService("rewardAd")
class SparrowRewardAdService : BaseSparrowService() {

    /**
     * Keys are held weakly, so an entry goes away once its activity is no longer strongly
     * referenced elsewhere.
     */
    private val taskByActivity = WeakHashMap<Activity, IRewardTask>()

    @SparrowMethod("loadRewardTaskAd")
    fun loadRewardTaskAd(serviceEntity: ServiceEntity) {

    }

    private fun sendSuccess(serviceEntity: ServiceEntity) {
        sendCallback(serviceEntity, 0, "success")
    }

    /**
     * A null message is sent as "", so the map always carries both keys.
     */
    private fun sendCallback(
        serviceEntity: ServiceEntity, code: Int, message: String?
    ) {
        val map = HashMap<String, Any?>()
        map["code"] = code
        map["message"] = message ?: ""
        serviceEntity.callback.onCallback(map)
    }
}
