package com.cytavel.abtest.core.net

import com.cytavel.abtest.core.bean.AbFeedbackRequest
import com.cytavel.abtest.core.bean.AbRequest
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 对外接口
 */
interface AbService {
    /**
     * 获取实验列表
     */
    @POST(".")
    fun fetchExperiments(@Body request: AbRequest): Call<HiResponse<List<Experiment>>>

    /**
     * 获取单个实验
     */
    @POST(".")
    fun fetchExperiment(@Body request: AbRequest): Call<HiResponse<Experiment>>

    /**
     * 提交反馈
     */
    @POST(".")
    fun submitFeedback(@Body request: AbFeedbackRequest): Call<HiResponse<String>>
}
