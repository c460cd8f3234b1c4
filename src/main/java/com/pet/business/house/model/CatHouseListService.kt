/*
 * Retrofit endpoint that posts a CatHouseListRequest body to the base URL and returns the page
 * wrapped in HiResponse. It carries the MustLogin marker.
 */
package com.pet.business.house.model

import com.cytavel.networking.http.core.HiResponse
import com.pet.business.house.model.api.CatHouseListRequest
import com.pet.business.house.model.entity.CatHouseListResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CatHouseListService {
    @POST(".")
    @MustLogin
    fun fetchCatHouseList(@Body request: CatHouseListRequest): Call<HiResponse<CatHouseListResult>>
}
