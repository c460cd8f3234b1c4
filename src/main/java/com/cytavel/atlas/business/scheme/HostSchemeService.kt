/*
 * Retrofit endpoint for the version check: checkVersion POSTs the request body to the base URL
 * itself (path ".") and returns an unexecuted Call.
 */
package com.cytavel.atlas.business.scheme

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.versionupdate.model.api.VersionCheckRequest
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface HostSchemeService {

    @POST(".")
    fun checkVersion(@Body request: VersionCheckRequest): Call<HiResponse<VersionCheckResult>>

}
