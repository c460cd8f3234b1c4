/*
 * Retrofit interface whose single call posts a GetSecurityPublicKeyAction as the body to the path
 * ".", relative to the base URL, and answers with a HiResponse of SecurityPubKeyInfo.
 */
package com.cytavel.securitykit.net.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.securitykit.model.api.GetSecurityPublicKeyAction
import com.cytavel.securitykit.model.entity.SecurityPubKeyInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SecurityKitService {

    @POST(".")
    fun getPublicKey(@Body request: GetSecurityPublicKeyAction):Call<HiResponse<SecurityPubKeyInfo>>

}
