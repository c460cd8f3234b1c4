/*
 * Declares the Retrofit calls for recognising, saving and confirming ID photos. Each request posts
 * to the base URL itself, so only the body object tells them apart.
 */
package com.cytavel.userbundle.business.certificatephone.datasource

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.certificatephone.model.api.UserConfirmPhotoIdAction
import com.cytavel.userbundle.business.certificatephone.model.api.UserOkrPhotoIdAction
import com.cytavel.userbundle.business.certificatephone.model.api.UsersavePhotoIdAction
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface UserCertificatePhotoService {

    @POST(".")
    fun ocrPhotoId(@Body action: UserOkrPhotoIdAction): Call<HiResponse<UserCertificatePhotoIdResult>>

    @POST(".")
    fun savePhotoId(@Body action: UsersavePhotoIdAction): Call<HiResponse<Boolean>>

    /**
     * Unlike the other two calls, this one returns an RxJava Observable, so the Retrofit instance
     * needs an RxJava call adapter.
     */
    @POST(".")
    fun confirmPhotoId(@Body action: UserConfirmPhotoIdAction): Observable<HiResponse<Any>>

}
