/*
 * Retrofit service that posts an AnnouncementRequest as the body and returns an unexecuted Call,
 * so the caller must execute or enqueue it.
 */
package com.cytavel.library.announcement.service

import com.cytavel.library.announcement.model.AnnouncementRequest
import com.cytavel.library.announcement.model.AnnouncementResp
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AnnouncementNetService {
    /**
     * The path "." resolves to the base URL itself, so no extra path segment is added.
     */
    @POST(".")
    fun fetchAnnouncements(@Body requestBody: AnnouncementRequest): Call<HiResponse<AnnouncementResp>>
}
