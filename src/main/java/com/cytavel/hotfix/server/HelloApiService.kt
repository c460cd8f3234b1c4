/*
 * Retrofit interface for the hotfix server's check and update calls, both of which answer with a
 * wrapped PatchInfo.
 */
package com.cytavel.hotfix.server

import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.server.req.CheckHotFixReq
import com.cytavel.hotfix.server.req.UpdateHotFixReq
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface HelloApiService {

    /**
     * "." resolves to the base URL itself, so both calls post to the same address.
     */
    @POST(".")
    fun checkHotFix(@Body req: CheckHotFixReq): Call<HiResponse<PatchInfo>>


    @POST(".")
    fun updateHotFix(@Body req: UpdateHotFixReq): Call<HiResponse<PatchInfo>>

}
