package com.cytavel.versionupdate.module.httpservice

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.versionupdate.entity.ReportUserBehaviorReq
import com.cytavel.versionupdate.entity.RequestModel
import com.cytavel.versionupdate.entity.UpdateInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Description:
 * 版本升级网络接口类
 */
interface AppUpdateNetService {

    /**
     * 获取版本升级信息
     */
    @POST(".")
    fun getVersionUpdateInfo(@Body requestModel: RequestModel): Call<HiResponse<UpdateInfo>>

    /**
     * 上报用户行为
     */
    @POST(".")
    fun reportUserBehavior(@Body request: ReportUserBehaviorReq): Call<HiResponse<Any>>
}
