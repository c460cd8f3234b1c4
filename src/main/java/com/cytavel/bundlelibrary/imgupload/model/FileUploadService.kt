/*
 * Retrofit service that posts a FileUploadRequest and emits a HiResponse wrapping a
 * FileUploadResult.
 */
package com.cytavel.bundlelibrary.imgupload.model

import com.cytavel.bundlelibrary.imgupload.model.api.FileUploadRequest
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult
import com.cytavel.networking.http.core.HiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface FileUploadService {
    /**
     * "." resolves to the base URL itself, so the request goes to the service's base address.
     */
    @POST(".")
    @MustLogin
    fun uploadFile(@Body request: FileUploadRequest): Observable<HiResponse<FileUploadResult>>
}
