/*
 * Retrofit interface that posts a version-check action as the body to the base URL itself and
 * emits the wrapped version-check result as an RxJava Observable.
 */
package com.cytavel.userbundle.business.versionupdate

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.versionupdate.model.api.VersionCheckAction
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface VersionService {

    /**
     * 版本检测
     */
    @POST(".")
    fun checkVersion(@Body action: VersionCheckAction): Observable<HiResponse<VersionCheckResult>>
}
