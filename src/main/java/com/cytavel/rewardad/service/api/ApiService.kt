/*
 * Declares the two Retrofit calls of the reward-ad task service. Each one POSTs its request object
 * as the body to the base URL itself, since "." resolves to it, and returns a Call that has not
 * yet run.
 */
package com.cytavel.rewardad.service.api

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.rewardad.service.request.HBOrderRequest
import com.cytavel.rewardad.service.request.HBRewardRequest
import com.cytavel.rewardad.service.response.HBOrderEntity
import com.cytavel.rewardad.service.response.HBRewardEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST(".")
    fun createOrder(@Body request: HBOrderRequest): Call<HiResponse<HBOrderEntity?>?>

    @POST(".")
    fun reportJumpEvent(@Body request: HBRewardRequest): Call<HiResponse<HBRewardEntity?>?>

}
