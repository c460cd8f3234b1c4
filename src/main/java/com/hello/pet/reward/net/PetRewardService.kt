/*
 * Declares the reward task endpoints as Retrofit POST calls that send a JSON body. Each call posts
 * to "." relative to the gateway's base URL and is marked @MustLogin. Responses come wrapped in
 * HiResponse.
 */
package com.hello.pet.reward.net

import com.hello.pet.reward.net.request.PetRewardCloseTask
import com.hello.pet.reward.net.request.PetRewardCreateTask
import com.hello.pet.reward.net.request.PetRewardFetchStatus
import com.hello.pet.reward.net.response.PetRewardCreateTaskResponse
import com.hello.pet.reward.net.response.PetRewardFetchTaskStatusResponse
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 *
 * describe : 宠物激励  网络请求
 *
 */

interface PetRewardService {

    /**
     * 创建任务,保存用户领取任务
     * @param request 请求对象
     */
    @MustLogin
    @POST(".")
    fun createTask(@Body request: PetRewardCreateTask): Call<HiResponse<PetRewardCreateTaskResponse>>

    /**
     * 查询任务状态
     * @param request 请求对象
     */
    @MustLogin
    @POST(".")
    fun fetchTaskStatus(@Body request: PetRewardFetchStatus): Call<HiResponse<PetRewardFetchTaskStatusResponse>>

    /**
     * Posts a close request for a task; the response body is untyped as Any.
     */
    @MustLogin
    @POST(".")
    fun closeTask(@Body request: PetRewardCloseTask): Call<HiResponse<Any>>

}
