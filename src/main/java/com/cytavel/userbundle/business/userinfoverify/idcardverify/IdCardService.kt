/*
 * Declares a Retrofit endpoint for the ID card check. It posts a CheckIdCardAction as the request
 * body and emits the HiResponse wrapping CheckIdCardInfo as an RxJava Observable, and it is marked
 * MustLogin.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.userinfoverify.idcardverify.model.api.CheckIdCardAction
import com.cytavel.userbundle.business.userinfoverify.idcardverify.model.entity.CheckIdCardInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface IdCardService {

    /** 身份证校验 */
    @POST(".")
    @MustLogin
    fun checkIdCard(@Body action: CheckIdCardAction): Observable<HiResponse<CheckIdCardInfo>>
}
