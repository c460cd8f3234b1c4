/*
 * Retrofit endpoint that posts a GetUserInfoPhotoIdAction; the returned Call sends nothing until
 * it is executed or enqueued.
 */
package com.cytavel.userbundle.business.identityinfo.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.identityinfo.model.api.GetUserInfoPhotoIdAction
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserAutonymStatusService {
    @POST(".")
    fun queryPhotoIdExists(@Body action: GetUserInfoPhotoIdAction): Call<HiResponse<Boolean>>
}
