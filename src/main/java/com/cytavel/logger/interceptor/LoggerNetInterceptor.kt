/*
 * Records failed OkHttp calls whose JSON body carries a string "action", and only while the
 * route-network upload switch is on. intercept copies the body, extracts the action, notes the
 * start time and proceeds. If proceeding throws, it fills the ApiRequest from
 * LifeCycleHelper.currentRequest() with action, start, network type, body and the timing and error
 * fields from populateRequestResult, then rethrows. Successful responses, and requests without a
 * JSON body or action, pass through unrecorded.
 */
package com.cytavel.logger.interceptor

import android.content.Context
import android.text.TextUtils

import com.cytavel.networking.utils.NetworkUtil
import com.cytavel.logger.entity.ApiRequest
import com.cytavel.logger.fetcher.HelloLogCore
import com.cytavel.logger.helper.HelloLogConfigHelper
import com.cytavel.logger.lifecycle.LifeCycleHelper

import java.io.IOException
import java.util.Date

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

/**
 * 请求拦截器，记录失败请求的信息
 */
class LoggerNetInterceptor(private val context: Context) : Interceptor {

    companion object {
        private const val traceId = "traceid"

        private val jsonMediaType = MediaType.get("application/json; charset=UTF-8")

        fun getJsonMediaType() = jsonMediaType
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!HelloLogConfigHelper.isRouteNetworkUploadInTime()) {
            return chain.proceed(chain.request())
        }
        val request = chain.request()
        // The body is copied into its own Buffer, so the request forwarded below is left
        // unchanged.
        val bodyAsString = readBodyAsString(request)
        if (TextUtils.isEmpty(bodyAsString)) {
            return chain.proceed(request)
        }

        //得到当前的接口action
        val actionStr = try {
            // get throws JSONException when "action" is absent, which the catch turns into null; a
            // non-string value such as a number also yields null.
            val get = JSONObject(bodyAsString).get("action")
            if (get is String) {
                get
            } else {
                null
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        if (TextUtils.isEmpty(actionStr)) {
            return chain.proceed(request)
        }


        // Taken just before proceed so the duration spans the rest of the chain.
        val startTime = System.currentTimeMillis()
        return try {
            val response = chain.proceed(request)
            response
        } catch (e: Exception) {
            // With no current request nothing is recorded, but the exception is still rethrown.
            LifeCycleHelper.currentRequest()?.apply {
                action = actionStr ?: ""
                start = HelloLogCore.sdf.format(Date(startTime))
                network = NetworkUtil.getNetWorkTypeString(this@LoggerNetInterceptor.context)
                body = bodyAsString ?: ""
                populateRequestResult(this, e.message, startTime, System.currentTimeMillis())
            }
            throw e
        }
    }

    //读取JSON请求体
    private fun readBodyAsString(request: Request): String? {
        val buffer = Buffer()
        return try {
            val requestBody = request.body() ?: return null // Request has no body.
            val contentType = requestBody.contentType() ?: return null // We don't know how to parse the request's content.
            // Only a content type equal to the JSON media type is read; anything else returns null
            // and the request is not logged.
            if (contentType != jsonMediaType) {
                return null
            }
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            buffer.close()
        }
    }

    private fun populateRequestResult(apiRequest: ApiRequest, errorMsg: String?, start: Long, end: Long) {
        apiRequest.end = HelloLogCore.sdf.format(Date())
        apiRequest.duration = end - start
        apiRequest.errorMSg = errorMsg ?: ""
        // A null or empty exception message becomes "", so such a failure is marked "ok".
        apiRequest.state = if (apiRequest.errorMSg.isNullOrEmpty()) "ok" else "failed"
    }
}
