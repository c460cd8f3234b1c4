package com.cytavel.taskcenter.service.api

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.taskcenter.service.request.HBTaskRequest
import com.cytavel.taskcenter.service.response.HBTaskEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 网络请求接口
 */

internal interface ApiService {
    /**
     * 查询任务列表
     */
    @POST(".")
    fun queryTaskList(@Body body: HBTaskRequest) : Call<HiResponse<HBTaskEntity>>
}
