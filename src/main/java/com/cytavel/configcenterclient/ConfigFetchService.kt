package com.cytavel.configcenterclient

import com.cytavel.configcenterclient.core.ModuleItem
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 拉取模块配置，返回体为 HiResponse<Map<moduleCode, ModuleItem>>
 */
interface ConfigFetchService {
    @POST
    fun fetchConfig(@Url url: String, @Body requestModel: ConfigUpdater.RequestModel): Call<HiResponse<MutableMap<String, ModuleItem>?>>
}
