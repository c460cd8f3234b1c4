/*
 * Declares the Retrofit endpoints for loading ads, reporting exposure and feedback, and streaming
 * file downloads. The three posts share one path and differ by their request bodies.
 */
package com.cytavel.ads.dataservice.datafetcher.api

import com.cytavel.ads.dataservice.datafetcher.request.HBAdRequest
import com.cytavel.ads.dataservice.datafetcher.request.ReportFeedbackRequest
import com.cytavel.ads.dataservice.datafetcher.request.ReportRequest
import com.cytavel.ads.dataservice.model.HBAdContent
import com.cytavel.networking.http.core.HiResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * The "." path resolves to the base URL's own directory, so all three posts go to the same
     * address.
     */
    @POST(".")
    suspend fun loadAds(@Body request: HBAdRequest): HiResponse<HBAdContent>

    @POST(".")
    suspend fun reportExposure(@Body reporetRequest: ReportRequest): HiResponse<Any>

    /**
     * This method does not suspend: it returns a Call, and nothing is sent until the caller
     * executes or enqueues it.
     */
    @POST(".")
    fun reportFeedback(@Body request: ReportFeedbackRequest): Call<HiResponse<Any>>

    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String?): Call<ResponseBody>
}
