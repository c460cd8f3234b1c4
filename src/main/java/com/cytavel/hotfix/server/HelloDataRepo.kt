/*
 * Talks to the hotfix server through a lazily built Retrofit client. fetchPatchInfo asks
 * synchronously for the patch that matches a release id and returns it, or null. uploadHotfixInfo
 * reports a tracked event asynchronously and only logs the outcome. Both build their requests from
 * HelloHotFix.config.props, and the client reads the server URL from HelloHotFix.config on first
 * use, so that config must be set before either call.
 */
package com.cytavel.hotfix.server

import com.cytavel.hotfix.core.HelloHotFix
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.server.req.CheckHotFixReq
import com.cytavel.hotfix.server.req.UpdateHotFixReq
import com.cytavel.hotfix.track.DiTingTrackEvent
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.networking.utils.JsonFactory
import com.tencent.tinker.loader.shareutil.ShareTinkerLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

object HelloDataRepo {

    private const val logTag = "Tinker.HelloApiServer"

    /**
     * Created once, on first access, so a later change to serverUrl does not affect the existing
     * client; payload encryption is turned off and a failed test is ignored.
     */
    private val retrofitLazy by lazy {
        Fetch.createRetrofit(object : NetworkingProvider() {
            override fun url(): String {
                return HelloHotFix.config.serverUrl
            }

            override fun onTestFailed() {}

            override fun customCryptoConfig(): CryptoConfig {
                val cryptoConfig = CryptoConfig()
                cryptoConfig.isEnabled = false
                return cryptoConfig
            }
        })
    }

    private val retrofit: Retrofit
        get() {
            return retrofitLazy
        }

    /**
     * The service proxy is also created once and reused for every call.
     */
    private val helloApiServiceLazy by lazy {
        retrofit.create(HelloApiService::class.java)
    }

    private val helloApiService: HelloApiService
        get() {
            return helloApiServiceLazy
        }

    /**
     * Blocks the calling thread, so on Android it must run off the main thread; an IOException
     * from execute reaches the caller, while an HTTP error or an unsuccessful body yields null.
     */
    @Throws(IOException::class)
    fun fetchPatchInfo(releaseId: String): PatchInfo? {
        var result: PatchInfo? = null

        val commonProps = HelloHotFix.config.props
        val originReq = CheckHotFixReq(
            commonProps.channel,
            releaseId,
            commonProps.imei,
            commonProps.buildCode,
            commonProps.userId,
            commonProps.systemCode
        )

        val resp = helloApiService.checkHotFix(originReq).execute()
        if (resp.isSuccessful) {
            val response = resp.body()
            // A 2xx response can still carry a null or unsuccessful envelope, which is logged with
            // the request and treated as no patch.
            if (response != null && response.isSuccess) {
                result = response.data
                ShareTinkerLog.i(logTag, "补丁信息获取成功: ${JsonFactory.getJsonProtocol().toJson(result)}")
            } else {
                ShareTinkerLog.w(logTag, "补丁信息获取失败: request = ${JsonFactory.getJsonProtocol().toJson(originReq)}\nresponse = $response")
            }
        } else {
            ShareTinkerLog.w(logTag, "补丁信息Http请求异常, request = ${JsonFactory.getJsonProtocol().toJson(originReq)}\nresponse = $resp")
        }

        return result
    }

    fun uploadHotfixInfo(event: DiTingTrackEvent) {
        val commonProps = HelloHotFix.config.props
        val req = UpdateHotFixReq(
            commonProps.channel,
            event.releaseId,
            commonProps.imei,
            commonProps.buildCode,
            commonProps.userId,
            commonProps.systemCode
        )
        // type (the event's status) and message are set after construction because the constructor does not take them.
        req.type = event.status
        req.message = event.message

        // Returns right away; neither callback retries, so a failed report is lost after it is
        // logged.
        helloApiService.updateHotFix(req).enqueue(object : Callback<HiResponse<PatchInfo>> {
            override fun onFailure(call: Call<HiResponse<PatchInfo>>, t: Throwable) {
                ShareTinkerLog.w(logTag, "updateHotfix Http请求异常, request = ${JsonFactory.getJsonProtocol().toJson(req)}\n${t.printStackTrace()}")
            }

            override fun onResponse(call: Call<HiResponse<PatchInfo>>, response: Response<HiResponse<PatchInfo>>) {
                // For non-2xx responses Retrofit's body() is null, so HTTP errors also land in the
                // failure branch.
                val iRsp = response.body()
                if (iRsp != null && iRsp.isSuccess) {
                    ShareTinkerLog.i(logTag, "updateHotfix成功: ${JsonFactory.getJsonProtocol().toJson(iRsp.data)}")
                } else {
                    ShareTinkerLog.w(logTag, "updateHotfix失败: request = ${JsonFactory.getJsonProtocol().toJson(req)}\nresponse = $iRsp")
                }
            }
        })
    }
}
