/*
 * Sends a batch of HTTP pre-requests described as JSON and caches their responses for later
 * lookup. runPreRequests walks the array and hands each item to doRequest, which collects headers,
 * rewrites body values marked __native__ (through resolveNativeValue) or __url__ (from a query
 * parameter of originUrl), and enqueues the call on the shared OkHttp client. Calls run
 * asynchronously, so runPreRequests returns before any response arrives. Any response, whatever
 * its status, is stored in PreRequestResponseHolder under the request url and final body text; a
 * transport failure only records a tracking event.
 */
package com.cytavel.bundlelibrary.phWeb.prerequest

import android.content.Context
import com.cytavel.bundlelibrary.phWeb.util.resolveNativeValue
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * 预请求service
 */
class PreRequestService {

    /**
     * One client per service instance, shared by every call this instance enqueues.
     */
    private val httpClient = OkHttpClient.Builder()
        .build()

    /**
     *  解析参数
     *  @param url url
     *  @param paramName 需要提取的参数名称
     *  @return String
     */
    private fun extractQueryParam(url: String, paramName: String): String {
        // With no "?", indexOf gives -1 and the whole url is scanned; e.g. "a?x=1&y=2" with "y"
        // yields "2".
        val queryParamsUrl = url.substring(url.indexOf("?")+1)
        val queryParams = queryParamsUrl.split("&")
        queryParams.forEach {
            // Matches the exact param name; a miss returns "".
            if(it.startsWith("$paramName=")){
                return it.replace("$paramName=","")
            }
        }
        return ""
    }


    private fun doRequest(context: Context, obj: JSONObject,originUrl: String) {

        // A missing "url", "method" or "body" throws here, which runPreRequests catches, so later
        // items in the batch are not sent.
        val url = obj.getString("url")
        Logger.errorTagged(TAG, "url:  $url")
        val method = obj.getString("method")
        Logger.errorTagged(TAG, "method:  $method")
        // Duplicate header keys keep the last value.
        val headerMap = HashMap<String,String>()
        val headersJsonArray = obj.optJSONArray("header")
        // optJSONArray returns null when "header" is absent; then no headers are added.
        if(headersJsonArray != null && headersJsonArray.length()>0){
            for (it in 0 until headersJsonArray.length()){
                val header = headersJsonArray.getJSONObject(it)
                val key = header.optString("key")
                val value = header.optString("value")
                headerMap[key] = value
            }
        }
        Logger.errorTagged(TAG, "header:  ${JsonUtils.objectToJson(headerMap)}")
        val body = obj.getString("body")
        val newBodyJsonObj = JSONObject()
        val bodyJsonObj = JSONObject(body)
        // 对__native__和__url__做处理
        bodyJsonObj.keys().forEach {
            if(bodyJsonObj.getString(it).contains("__native__")){
                val nativeData = bodyJsonObj.getString(it)
                // resolveNativeValue returns a value and a success flag; on failure the non-local
                // return leaves doRequest, so this request is never sent.
                val nativeResult = resolveNativeValue(context, nativeData)
                if(nativeResult.second){
                    Logger.errorTagged(TAG, "paramDataTransform: ${nativeResult.first}")
                    newBodyJsonObj.putOpt(it,nativeResult.first)
                }else{
                    return
                }
            }else if(bodyJsonObj.getString(it).contains("__url__")){
                val paramKey = bodyJsonObj.getString(it)
                // For "__url__/orderId" the value of orderId in originUrl is used; a value without
                // "/" is dropped from the body.
                if(paramKey.contains("/") || paramKey.split("/").size == 2){
                    // 截取去url param
                    newBodyJsonObj.putOpt(it, extractQueryParam(originUrl, paramKey.split("/")[1]))
                }
            }else {
                newBodyJsonObj.putOpt(it, bodyJsonObj.get(it))
            }
        }
        Logger.errorTagged(TAG, "body:  $newBodyJsonObj")
        // Removes every backslash, e.g. an escaped "\/" becomes "/"; this exact text is also the
        // cache key's second half.
        val newBody = newBodyJsonObj.toString().replace("\\","")
        Logger.errorTagged(TAG, "newBody:  $newBody")
        val newRequest = Request.Builder()
            .url(url)
            .method(method, if (method == "GET" || method == "HEAD") null else FormBody.create(MediaType.parse("application/json"),newBody))
            .headers(Headers.of(headerMap))
            .build()

        // Callbacks run on OkHttp threads; exceptions there are not caught by runPreRequests.
        httpClient.newCall(newRequest).enqueue(object: Callback{
            override fun onFailure(call: Call, e: IOException) {
                Logger.errorTagged(TAG, "onFailure")
                // Only transport failures reach here; HTTP error statuses go to onResponse and are
                // cached.
                val basePointUbtEvent = BasePointUbtEvent("hitch_hybrid_container_error", "hitch")
                basePointUbtEvent.putBusinessInfo("url",originUrl)
                basePointUbtEvent.putBusinessInfo("hybrid_error_code","1")
                HiUBT.getInstance().trackEvent(basePointUbtEvent)
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.errorTagged(TAG, "onResponse")
                val statusCode = response.code().toString()
                // A null body leaves responseText null, which put then omits from the stored
                // object.
                val responseText = response.body()?.string()
                val responseHeaders = response.headers().toString()
                Logger.errorTagged(TAG, "statusCode: $statusCode")
                Logger.errorTagged(TAG, "responseText: $responseText")
                Logger.errorTagged(TAG, "responseHeaders: $responseHeaders")
                Logger.errorTagged(TAG, "-------配-----$url")
                Logger.errorTagged(TAG, "-------配-----$newBody")

                // Readers must look up with the same url and rewritten body string to find this
                // entry.
                PreRequestResponseHolder.storeResponse(
                    Pair(url,newBody),
                    JSONObject()
                        .put("statusCode",statusCode)
                        .put("responseText",responseText)
                        .put("responseHeaders",responseHeaders)
                        .put("error","")
                )
            }
        })

    }

    fun runPreRequests(context: Context?, jsonArray: JSONArray,originUrl: String) {
        try {
            if(context == null){
                return
            }
            // An empty array sends nothing.
            jsonArray.length().takeIf { it > 0 }?.let {
                for (i in 0 until it) {
                    val item = jsonArray.getJSONObject(i)
                    doRequest(context,item,originUrl)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.errorTagged(TAG, e.message)
            Logger.errorTagged(TAG, "pre request error")
        }
    }

    companion object {
        private const val TAG = "PreRequestService"
    }


}
