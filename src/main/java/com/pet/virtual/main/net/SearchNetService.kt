/*
 * Retrofit interface for search: one call reads search progress and the other reads results, each
 * returning an unexecuted Call wrapping a HiResponse.
 */
package com.pet.virtual.main.net

import com.cytavel.networking.http.core.HiResponse
import com.pet.virtual.main.model.api.SearchProcessRequest
import com.pet.virtual.main.model.api.SearchResultRequest
import com.pet.virtual.main.model.entity.SearchProcessEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Both methods POST to the base URL itself ("."), so the Retrofit instance decides the endpoint
 * and the two calls differ only in body and response types.
 */
interface SearchNetService {

    /**
     * 查询搜索进程信息
     */
    @POST(".")
    fun querySearchProcess(
        @Body
        request: SearchProcessRequest
    ): Call<HiResponse<SearchProcessEntity>>

    /**
     * 查询搜索结果信息
     */
    @POST(".")
    fun querySearchResult(
        @Body
        request: SearchResultRequest
    ): Call<HiResponse<SearchResultEntity>>
}
