package com.cytavel.library.lego.service.api

import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.service.api.model.ModuleResponse
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Lego服务
 */
internal interface LegoDataService {

    /**
     * 组合模块接口2.0
     *
     * @param moduleRequest 请求参数
     * @param url           请求接口
     * @return              返回接口
     */
    @POST
    fun mockModulesV2(@Body moduleRequest: ComposeRequest, @Url url: String =  "https://api.example/mock/6177/255113"): Call<HiResponse<List<ModuleEntity>>>

    /**
     * 组合模块接口2.0
     *
     * @param moduleRequest 请求参数
     * @return              返回接口
     */
    @POST(".")
    fun fetchModulesV2(@Body moduleRequest: ComposeRequest): Call<HiResponse<List<ModuleEntity>>>

    /**
     * 组合模块接口
     *
     * @param moduleRequest 请求参数
     * @param url           请求接口
     * @return              模块接口返回
     */
    @Deprecated("不再使用")
    @POST
    fun mockModules(
        @Body moduleRequest: ModuleRequest,
        @Url url: String = "https://api.example/mock/2891/160559"
    ): Call<HiResponse<ModuleResponse>>

    /**
     * 组合模块接口
     *
     * @param moduleRequest 请求参数
     * @return              模块接口返回
     */
    @Deprecated("不再使用")
    @POST(".")
    fun loadModules(@Body moduleRequest: ModuleRequest): Call<HiResponse<ModuleResponse>>
}
