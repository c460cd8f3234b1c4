/*
 * Retrofit service that fetches a style file from a full URL as a streamed response body.
 */
package com.cytavel.magiccube.net.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface StyleDownloadService {
    @GET
    @Streaming
    fun downloadStyle(@Url fileUrl: String): Call<ResponseBody>
}
