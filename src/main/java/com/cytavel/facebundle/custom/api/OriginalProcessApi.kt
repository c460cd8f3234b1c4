/*
 * Sends a bio-auth process request to a gateway chosen by environment tag and parses the JSON
 * reply. process takes a base JSON string, adds the action field, gets the URL from getHostForEnv,
 * and turns OkHttp's asynchronous callback into a suspending call with
 * suspendCancellableCoroutine. buildProcessJson is a separate helper that merges a transaction id
 * and extension info into base JSON of the same kind; process does not call it. The class holds no
 * state, and each process call creates its own OkHttpClient.
 */
package com.cytavel.facebundle.custom.api

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.cytavel.facebundle.model.HiAuthProcessResp
import com.cytavel.facebundle.model.api.AuthProcessExtInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

class OriginalProcessApi {
    private fun buildBaseUrl(host: String?): String {
        return String.format("%s%s", "https://", host+"/api")
    }
    /**
     * Any Throwable is caught below and turned into a null return. This covers a JSON parse error,
     * a network IOException, a Gson error resumed as an exception, and cancellation of the waiting
     * coroutine.
     */
    suspend fun process(envTag:String?,baseNetJson:String?): HiAuthProcessResp? {
        try {
            val jsonObject = JSON.parseObject(baseNetJson)
            // Overwrites any action value already present in baseNetJson.
            jsonObject.put("action","bio.auth.process")
            var jsonReq = jsonObject.toJSONString()
            return suspendCancellableCoroutine { continuation ->
                val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
                val client: OkHttpClient = OkHttpClient()
                // The request is posted to the base URL itself, with no path after /api.
                val platformUrl = getHostForEnv(envTag)
                Log.i("xxxx,","platformUrl is "+platformUrl)
                val body: RequestBody = RequestBody.create(JSON, jsonReq)
                val request: Request = Request.Builder()
                    .header("connection","keep-alive")
                    .header("Content-Type","application/json")
                    .header("Content-Encoding","gzip")
                    .header("Is-Content-Encoded","true")
                    .header("Accept-Charset","utf-8")
                    .url(platformUrl)
                    .post(body)
                    .build()
                client.newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Log.i("xxxx,","e 23 is "+e.message)
                            // Resuming with the exception rethrows it at the suspension point,
                            // where the outer catch turns it into null.
                            continuation.resumeWithException(e)
                        }
                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            // A null body gives a null string, and Gson's fromJson returns null
                            // for that, so process returns null without an exception.
                            val responseJson = response.body()?.string()
                            Log.i("xxxx,","responseJson is "+responseJson)
                            try {
                                var gson = Gson()
                                val result = gson.fromJson(responseJson, HiAuthProcessResp::class.java)
                                continuation.resume(result)
                            }catch (e:Throwable){
                                Log.i("xxxx,","79 e is "+e.message)
                                continuation.resumeWithException(e)
                            }
                        }
                    })
            }
        } catch (e: Throwable) {
            Log.i("xxxx,","e 34 is "+e.message)
        }
        return null
    }

    // Maps an environment tag to its gateway base URL; empty or unknown tags use production
    fun getHostForEnv(envTag:String?): String {
        Log.i("xxxx,", "138 envTag is $envTag")
        if (envTag.isNullOrEmpty()) {
            return buildBaseUrl("api.service.example")
        }
        // Matching is exact and case-sensitive, so "UAT" goes to the else branch.
        return when (envTag) {
            "dev" -> buildBaseUrl("newdev-api.service.example")
            "uat" -> buildBaseUrl("uat-api.service.example")
            "pre" -> buildBaseUrl("pre-api.service.example")
            "pro" -> buildBaseUrl("api.service.example")
            "fat" -> buildBaseUrl("fat-api.service.example")
            else -> buildBaseUrl("api.service.example")
        }
    }

    /**
     * Throws if baseNetJson is not valid JSON; unlike process, nothing here catches it.
     */
    fun  buildProcessJson(transactionId: String?,baseNetJson:String?,extInfo:AuthProcessExtInfo): String {
        val jsonObject = JSON.parseObject(baseNetJson)
        // A null transactionId is stored as a null value, which fastjson's toJSONString leaves out
        // by default.
        jsonObject.put("transactionId",transactionId)

        val extInfoJson = JSONObject()
        extInfoJson.put("videoStr",extInfo.videoStr)
        extInfoJson.put("userEncryptAESKey",extInfo.userEncryptAESKey)

        // extInfo itself is serialized here, not extInfoJson, so every field of AuthProcessExtInfo
        // is sent.
        jsonObject.put("extInfo",extInfo)
        return jsonObject.toJSONString()
    }
}
