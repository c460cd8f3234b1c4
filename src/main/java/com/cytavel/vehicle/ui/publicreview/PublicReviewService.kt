/*
 * Declares four Retrofit POST calls that fetch and save reviews in the hitch and eco shapes, and
 * all of them require login. Every method posts to the base URL ".", so the endpoints differ only
 * by body type, and each body class carries its own ActionValue. Each method returns an unexecuted
 * Call, which the repo awaits.
 */
package com.cytavel.vehicle.ui.publicreview

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.vehicle.ui.publicreview.model.api.EcoGetReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.EcoOptReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.GetReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.api.OptReviewInfoRequest
import com.cytavel.vehicle.ui.publicreview.model.entity.ReviewInfoEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface PublicReviewService {

    /**
     * 获取评价内容
     */
    @POST(".")
    @MustLogin
    fun getReviewInfo(@Body param: GetReviewInfoRequest): Call<HiResponse<ReviewInfoEntity>>

    /**
     * 操作评价内容
     */
    @POST(".")
    @MustLogin
    fun optReviewInfo(@Body param: OptReviewInfoRequest): Call<HiResponse<Any>>


    /**
     * 获取评价内容
     */
    @POST(".")
    @MustLogin
    fun getEcoReviewInfo(@Body param: EcoGetReviewInfoRequest): Call<HiResponse<ReviewInfoEntity>>

    /**
     * 操作评价内容
     */
    @POST(".")
    @MustLogin
    fun saveEcoReviewInfo(@Body param: EcoOptReviewInfoRequest): Call<HiResponse<Any>>
}
