/*
 * Fetches bike coupon promotions as JSON, and can first ask the server to grant a promotion for
 * the logged-in user at the current location. When needTrigger is set, the grant call, a fixed
 * wait and the fetch all run inside the if branch, and that branch returns. The fetch after the
 * branch therefore runs only when needTrigger is false. Every path calls firstTriggerCallback
 * exactly once with the fetched JSON or null, and also returns the result.
 */
package com.cytavel.userbundle.remote.service.coupon

import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.user.service.services.coupon.ICouponService
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.remote.coupon.CouponNetService
import com.cytavel.userbundle.remote.coupon.model.entity.CouponPromotionRequest
import com.cytavel.userbundle.remote.coupon.model.entity.CouponPromotionTriggerRequest
import kotlinx.coroutines.delay

/**
 * 用户服务->服务接口实现
 *
 */
internal class CouponServiceImpl : ICouponService {

    /**
     * Null businessType, orderId and requestBody are sent as empty strings. The callback and the
     * return value differ on empty JSON: if objectToJson produces "", the callback gets "" but the
     * function returns null.
     */
    override suspend fun reqPromotions(
        needTrigger: Boolean,
        businessType: String?,
        orderId: String?,
        requestBody: String?,
        firstTriggerCallback: ((String?) -> Unit)?
    ): String? {
        if (needTrigger) {
            // With no login the id is empty, and the call ends with a null callback and a null
            // result before any network request is made.
            val userId = DBAccessor.getInstance().userAccessor.loginInfo?: ""
            if(userId.isEmpty()) {
                firstTriggerCallback?.invoke(null)
                return null
            }

            val ll = LocationManager.getInstance().currentLatLng
            // The trigger request carries the current latitude and longitude as strings, along
            // with the fixed values "0" and "" in two other fields.
            val triggerRequest = CouponPromotionTriggerRequest(businessType ?: "", orderId ?: "", userId, requestBody ?: "","0", ll.latitude.toString(),ll.longitude.toString(),"")

            val triggerCall = UserNetClient
                    .createPlatformService(CouponNetService::class.java)
                    .grantCouponPromotion(triggerRequest)
            val triggerRes = triggerCall.await()
            return if (triggerRes.isSuccess) {
                // After a successful grant the code waits 2000 ms before fetching. delay suspends
                // the coroutine and does not block the thread.
                delay(2000L)
                val request = CouponPromotionRequest()
                request.businessType = businessType ?: ""
                request.orderId = orderId ?: ""
                val call = UserNetClient
                        .createPlatformService(CouponNetService::class.java)
                        .fetchBikePromotions(request)
                val res = call.await()
                if (res.isSuccess) {
                    firstTriggerCallback?.invoke(JsonUtils.objectToJson(res.data))
                } else {
                    firstTriggerCallback?.invoke(null)
                }
                // objectToJson runs a second time on the same data to build the return value.
                if(res.isSuccess) JsonUtils.objectToJson(res.data).takeIf { it.isNotEmpty() } else null
            } else {
                // If the grant fails, the fetch is skipped and the function returns null.
                firstTriggerCallback?.invoke(null)
                null
            }
        }
        // This is reached only when needTrigger is false. The callback is still invoked here even
        // though no trigger happened.
        val request = CouponPromotionRequest()
        request.businessType = businessType ?: ""
        request.orderId = orderId ?: ""
        val call = UserNetClient
            .createPlatformService(CouponNetService::class.java)
            .fetchBikePromotions(request)
        val res = call.await()
        if (res.isSuccess) {
            firstTriggerCallback?.invoke(JsonUtils.objectToJson(res.data))
        } else {
            firstTriggerCallback?.invoke(null)
        }
        return if(res.isSuccess) JsonUtils.objectToJson(res.data).takeIf { it.isNotEmpty() } else null
    }

}
