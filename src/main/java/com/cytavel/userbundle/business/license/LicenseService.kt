/*
 * Retrofit API that POSTs a CheckLicenseStatusAction as the request body to the base URL's own
 * path and emits a response carrying a Boolean payload.
 */
package com.cytavel.userbundle.business.license

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.license.model.api.CheckLicenseStatusAction
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface LicenseService {

    @POST(".")
    @MustLogin
    fun checkLicenseStatus(
        @Body action: CheckLicenseStatusAction
    ): Observable<HiResponse<Boolean>>

}
