/*
 * Retrofit endpoints marked as requiring login. Each posts its action model to the relative path
 * "." and returns an RxJava Observable. One asks for an invite SMS to a phone; the other sends a
 * list of contacts and gets back an UnRegistryPersonResult.
 */
package com.cytavel.userbundle.business.contact

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.contact.model.api.SendSmsForInviteAction
import com.cytavel.userbundle.business.contact.model.api.UnRegistryPersonAction
import com.cytavel.userbundle.business.contact.model.entity.UnRegistryPersonResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ContactService {

    @POST(".")
    @MustLogin
    fun sendSmsForInvite(@Body action: SendSmsForInviteAction): Observable<HiResponse<Any>>

    @POST(".")
    @MustLogin
    fun getUnRegistryPersons(@Body action: UnRegistryPersonAction): Observable<HiResponse<UnRegistryPersonResult>>
}
