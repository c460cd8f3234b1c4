/*
 * Builds a version-check request from host-app config, the device ABI, the grayness test id and
 * caller params, posts it through the configured Retrofit instance, and maps the reply onto
 * IHttpUpdateService.Callback. Only a successful HTTP reply whose body has non-null data and code
 * 0 reaches onSuccess. Every other outcome goes to onError, which carries a Throwable only when
 * Retrofit reports a failure.
 */
package com.cytavel.versionupdate.module.httpservice

import com.google.gson.Gson
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.versionupdate.entity.RequestModel
import com.cytavel.versionupdate.entity.UpdateInfo
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.record.GraynessRecord
import com.cytavel.versionupdate.utils.UpdateUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description:
 * 版本升级Http请求服务
 */
class HttpUpdateService : IHttpUpdateService {

    override fun asyncGet(params: Map<String, Any>?, callBack: IHttpUpdateService.Callback) {
    }

    override fun asyncPost(params: Map<String, Any>?, callBack: IHttpUpdateService.Callback) {
        // Only the BusinessType entry of params is forwarded into the request tag. Other keys are
        // ignored here, and userId is read separately below.
        val bModel: MutableMap<String, Any> = mutableMapOf()
        params?.let {
            it["BusinessType"]?.let { businessType ->
                bModel["BusinessType"] = businessType
            }
        }

        // When appInfo or its value is null, systemCode falls back to "0" while the other fields
        // fall back to an empty string, so the request never holds null for these.
        val systemCode = InitDataHolder.appConfig.appInfo?.getSystemCode() ?: "0"
        val versionName = UpdateUtils.getAppVersionName(InitDataHolder.context) ?: ""
        val sourceId = InitDataHolder.appConfig.appInfo?.getSourceId() ?: ""
        val adCode = InitDataHolder.appConfig.appInfo?.getAdCode() ?: ""
        val cityCode = InitDataHolder.appConfig.appInfo?.getCityCode() ?: ""
        val cityGuid = InitDataHolder.appConfig.appInfo?.getCityGuid() ?: ""
        // userId must be a String or absent. Null params or a missing key give null.
        val userId = (params?.get("userId") as String?)
        val testId = GraynessRecord.fetchTestId(InitDataHolder.context)

        val reqModel = RequestModel(
            systemCode = systemCode,
            appVersion = versionName,
            sourceId = sourceId,
            adCode = adCode,
            cdCode = cityCode,
            cityGuid = cityGuid,
            tag = bModel,
            userId = userId,
            testId = testId
        )

        // 设置arm信息
        reqModel.deviceAbi = InitDataHolder.appConfig.deviceAbi

        HiLogger.debug("HttpUpdateService,", Gson().toJson(reqModel))

        // Without a configured Retrofit no request is sent, and onError(null) is called
        // synchronously on the caller's thread.
        val retrofit = InitDataHolder.appConfig.retrofit
        if (retrofit == null) {
            callBack.onError(null)
            return
        } else {
            retrofit.create(AppUpdateNetService::class.java)
                .getVersionUpdateInfo(reqModel)
                .enqueue(object : Callback<HiResponse<UpdateInfo>?> {
                    override fun onResponse(
                        call: Call<HiResponse<UpdateInfo>?>,
                        response: Response<HiResponse<UpdateInfo>?>
                    ) {
                        // A non-2xx status is handled exactly like a missing body.
                        val res = if (response.isSuccessful) response.body() else null
                        if (res != null) {
                            // For example, code 0 with null data still ends in onError(null), and
                            // code 1 with data present also ends in onError(null).
                            res.data?.let {
                                if (res.code == 0) {
                                    callBack.onSuccess(it)
                                } else {
                                    callBack.onError(null)
                                }
                            } ?: run {
                                callBack.onError(null)
                            }
                        } else {
                            callBack.onError(null)
                        }
                    }

                    // Network or conversion failures are the only path that passes a non-null
                    // Throwable.
                    override fun onFailure(call: Call<HiResponse<UpdateInfo>?>, t: Throwable) {
                        callBack.onError(t)
                    }
                })
        }
    }
}
