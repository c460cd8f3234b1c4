/*
 * Declares one Retrofit call that posts a UserRegisterRequest body to the service's base URL and
 * is marked as needing a logged-in user.
 */
package com.cytavel.userbundle.pet.net

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.pet.net.request.UserRegisterRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CynoRexService {
    @MustLogin
    @POST(".")
    fun userRegister(@Body petParam: UserRegisterRequest): Call<HiResponse<Any>>
}
