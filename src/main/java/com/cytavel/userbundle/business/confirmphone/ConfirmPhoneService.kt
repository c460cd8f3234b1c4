/*
 * Retrofit endpoint, marked as requiring login, that confirms the old mobile binding. It posts the
 * action model to the relative path "." and returns a Call, which the caller must execute.
 */
package com.cytavel.userbundle.business.confirmphone

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.confirmphone.model.api.ConfirmOldMobileBindAction
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface ConfirmPhoneService {

    @MustLogin
    @POST(".")
    fun confirmOldMobileBind(@Body action: ConfirmOldMobileBindAction): Call<HiResponse<Any>>
}
