/*
 * Declares the Retrofit calls used by the feedback flow: listing businesses, fetching one
 * business's detail, uploading an image and posting advice. Each is a POST to "." relative to the
 * base URL with its request object as the body. Each is also annotated @MustLogin and returns a
 * Call wrapping a HiResponse whose payload type matches the operation.
 */
package com.cytavel.userbundle.business.feedback.model

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.feedback.model.api.FeedBackNewRequest
import com.cytavel.userbundle.business.feedback.model.api.FeedbackUploadRequest
import com.cytavel.userbundle.business.feedback.model.api.GetBusinessDetail
import com.cytavel.userbundle.business.feedback.model.api.GetBusinessRequest
import com.cytavel.userbundle.business.feedback.model.entity.BizEntity
import com.cytavel.userbundle.business.feedback.model.entity.UploadResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface FeedBackService {

    @MustLogin
    @POST(".")
    fun getBusiness(@Body request: GetBusinessRequest): Call<HiResponse<List<BizEntity>>>

    @MustLogin
    @POST(".")
    fun getBusinessDetail(@Body request: GetBusinessDetail): Call<HiResponse<BizEntity>>

    @MustLogin
    @POST(".")
    fun uploadImg(@Body request: FeedbackUploadRequest): Call<HiResponse<UploadResult>>

    /**
     * The payload is typed Any, so callers get no typed result from this call.
     */
    @MustLogin
    @POST(".")
    fun postAdvice(@Body request: FeedBackNewRequest): Call<HiResponse<Any>>

}
