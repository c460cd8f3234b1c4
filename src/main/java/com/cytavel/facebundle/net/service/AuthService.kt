/*
 * Retrofit interface for the face-auth requests: each method sends its request object as the POST
 * body, serialized by the converter of whichever Retrofit instance created the proxy, and returns
 * an unexecuted Call of HiResponse.
 */
package com.cytavel.facebundle.net.service

import com.cytavel.facebundle.model.AuthAgreementResp
import com.cytavel.facebundle.model.AuthAgreementSubmitResp
import com.cytavel.facebundle.model.AuthAppAntInitResp
import com.cytavel.facebundle.model.AuthAppVolcInitResp
import com.cytavel.facebundle.model.AuthCallbackData
import com.cytavel.facebundle.model.AuthProcessResp
import com.cytavel.facebundle.model.api.AuthAgreementRequest
import com.cytavel.facebundle.model.api.AuthAppAntInitRequest
import com.cytavel.facebundle.model.api.AuthAppVolcInitRequest
import com.cytavel.facebundle.model.api.AuthCallbackRequest
import com.cytavel.facebundle.model.api.AuthProcessRequest
import com.cytavel.facebundle.model.api.SubmitAgreementRequest
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {

    /**
     * The path "." resolves to the Retrofit base URL itself, so every method posts to the same
     * address of its instance; no method adds a path, and the body type is all that differs
     * between them.
     */
    @POST(".")
    fun fetchAgreement(
        @Body request: AuthAgreementRequest
    ): Call<HiResponse<AuthAgreementResp>>

    @POST(".")
    fun initAntAuth(
        @Body request: AuthAppAntInitRequest
    ): Call<HiResponse<AuthAppAntInitResp>>

    @POST(".")
    fun initVolcAuth(
        @Body request: AuthAppVolcInitRequest
    ): Call<HiResponse<AuthAppVolcInitResp>>

    @POST(".")
    fun fetchCallback(
        @Body request: AuthCallbackRequest
    ): Call<HiResponse<AuthCallbackData>>

    @POST(".")
    fun fetchProcess(
        @Body request: AuthProcessRequest
    ): Call<HiResponse<AuthProcessResp>>

    @POST(".")
    fun submitAgreement(
        @Body request: SubmitAgreementRequest
    ): Call<HiResponse<AuthAgreementSubmitResp>>
}
