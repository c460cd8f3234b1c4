/*
 * Suspend wrappers that turn each AuthService call into its HiResponse by awaiting it through the
 * networking library's coroutine bridge. Every method goes through the platform service except
 * fetchCallback, which uses the hitch service. Each method fetches a fresh service proxy and keeps
 * no state of its own, so the calls can be made in any order.
 */
package com.cytavel.facebundle.net.repo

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
import com.cytavel.facebundle.net.AuthNetClient
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.await
import com.cytavel.networking.http.core.awaitRequestCallbackOnly
import com.cytavel.networking.http.core.callback.ApiCallback

object AuthRepo {

    suspend fun fetchAgreement(request: AuthAgreementRequest): HiResponse<AuthAgreementResp> {
        return AuthNetClient.getPlatformAuthService().fetchAgreement(request).await()
    }

    suspend fun initAntAuth(request: AuthAppAntInitRequest): HiResponse<AuthAppAntInitResp> {
        return AuthNetClient.getPlatformAuthService().initAntAuth(request).await()
    }

    suspend fun initVolcAuth(request: AuthAppVolcInitRequest): HiResponse<AuthAppVolcInitResp> {
        return AuthNetClient.getPlatformAuthService().initVolcAuth(request).await()
    }

    /**
     * Same endpoint method as fetchCallbackStrict, but sent through the hitch service instead of
     * the platform one, and the optional callback is passed to await.
     */
    suspend fun fetchCallback(request: AuthCallbackRequest, callback: ApiCallback? = null): HiResponse<AuthCallbackData> {
        return AuthNetClient.getHitchAuthService().fetchCallback(request).await(callback)
    }

    suspend fun fetchProcess(request: AuthProcessRequest): HiResponse<AuthProcessResp> {
        return AuthNetClient.getPlatformAuthService().fetchProcess(request).await()
    }

    suspend fun submitAgreement(request: SubmitAgreementRequest): HiResponse<AuthAgreementSubmitResp> {
        return AuthNetClient.getPlatformAuthService().submitAgreement(request).await()
    }

    @Throws(Exception::class)
    suspend fun fetchCallbackStrict(
        request: AuthCallbackRequest,
        callback: ApiCallback? = null
    ): HiResponse<AuthCallbackData> {
        return AuthNetClient.getPlatformAuthService().fetchCallback(request)
            .awaitRequestCallbackOnly(callback, false, false, false, false)
    }
}
