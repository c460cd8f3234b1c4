/*
 * Retrofit service that POSTs a ChangeNickNameAction as the body to the relative path ".". It
 * returns the response as an RxJava Observable and is also tagged @MustLogin.
 */
package com.cytavel.userbundle.business.changenickname

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.changenickname.model.api.ChangeNickNameAction

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface UserNickService {

    @POST(".")
    @MustLogin
    fun changeNickName(
            @Body nickAction: ChangeNickNameAction
    ): Observable<HiResponse<Any>>

}
