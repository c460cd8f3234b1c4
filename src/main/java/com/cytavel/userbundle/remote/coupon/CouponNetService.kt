/*
 * Declares the Retrofit calls for coupon promotions: one fetches a list of BikePromotion for an
 * order, the other grants a promotion, and each wraps its reply in HiResponse and carries
 * @MustLogin.
 */
package com.cytavel.userbundle.remote.coupon

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.remote.coupon.model.entity.BikePromotion
import com.cytavel.userbundle.remote.coupon.model.entity.CouponPromotionRequest
import com.cytavel.userbundle.remote.coupon.model.entity.CouponPromotionTriggerRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CouponNetService {
    @POST(".")
    @MustLogin
    fun fetchBikePromotions(@Body request: CouponPromotionRequest): Call<HiResponse<List<BikePromotion>>>

    /**
     * The reply stays a raw JSONObject, so callers parse it themselves.
     */
    @POST(".")
    @MustLogin
    fun grantCouponPromotion(@Body request: CouponPromotionTriggerRequest): Call<HiResponse<JSONObject>>
}
