/*
 * Fires configured HTTP pre-requests for a hybrid page and keeps each reply in a shared concurrent
 * map keyed by the request URL. startPreRequests parses the config list from a Bundle, and
 * buildRequest fills each body from native values and the page URL's query. The OkHttp callbacks
 * write results into the map on OkHttp's threads. handleRequest is the read side, which looks the
 * map up by the WebView's request URL. Tracking reports mark each request as sent ("1"), cached
 * ("2") or failed ("3").
 */
package com.cytavel.h5offline.prerequest

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceResponse
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.cytavel.bundlelibrary.phWeb.util.resolveNativeValue
import com.cytavel.h5offline.HBOffline
import com.cytavel.h5offline.core.remote.service.PreRequestModel
import com.cytavel.h5offline.track.TrackUtils
import com.cytavel.publicbundle.logger.Logger
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends configured pre-requests for hybrid pages and caches their responses by request URL.
 */
object PreRequestManager {

    /**
     * Bundle key under which startPreRequests expects the JSON list of pre-request configs.
     */
    const val PRE_REQUEST_CONFIG_KEY = "KEY_PRE_REQUEST_CONFIG";
    /**
     * Shows the entry shape buildRequest parses: "header" is itself a JSON string holding an array
     * of key/value objects, and "body" is a JSON string whose values may be "__native__/name"
     * placeholders.
     */
    private const val DEFAULT_PRE_REQUEST_CONFIG =
        "[\n" +
            "    {\n" +
            "        \"guid\": \"b98c351d-5795-4098-b8d6-51b614be0580\",\n" +
            "        \"configGuid\": \"0ef3c2af-77ad-45d6-b4f5-0a32492e9110\",\n" +
            "        \"url\": \"https:\\/\\/api.example\\/api?hitch.station.passenger.conf\",\n" +
            "        \"method\": \"POST\",\n" +
            "        \"header\": \"[{\\\"key\\\":\\\"Accept\\\",\\\"value\\\":\\\"application\\/json,text\\/plain,*\\/*\\\"},{\\\"key\\\":\\\"Content-Type\\\",\\\"value\\\":\\\"application\\/json;charset=utf-8\\\"}]\",\n" +
            "        \"body\": \"{\\\"version\\\":\\\"__native__\\/version\\\",\\\"from\\\":\\\"h5\\\",\\\"systemCode\\\":\\\"62\\\",\\\"platform\\\":63,\\\"action\\\":\\\"hitch.station.passenger.conf\\\",\\\"token\\\":\\\"__native__\\/token\\\",\\\"ticket\\\":\\\"__native__\\/ticket\\\"}\",\n" +
            "        \"creatorUserName\": \"sample_user\",\n" +
            "        \"updateUserName\": \"sample_user\",\n" +
            "        \"createTime\": \"2021-04-18T19:51:27.676\",\n" +
            "        \"updateTime\": \"2021-04-18T19:53:22.263\"\n" +
            "    }\n" +
            "]"
    /**
     * Maps a request URL to a JSONObject with statusCode, responseText, responseHeaders (a JSON
     * string) and message; it is concurrent because enqueue callbacks write it from OkHttp
     * threads.
     */
    private var RESPONSE_CACHE = ConcurrentHashMap<String, JSONObject>()

    fun getCache(): ConcurrentHashMap<String, JSONObject> {
        return RESPONSE_CACHE
    }

    fun setCache(cache: ConcurrentHashMap<String, JSONObject>) {
        RESPONSE_CACHE = cache
    }

    /**
     * Returns null on every path, so the WebView loads the resource itself; a null Uri is looked
     * up under the key "null", and getString throws JSONException if a cached entry lacks any of
     * the three keys.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun handleRequest(url: Uri?, userAgentString: String?): WebResourceResponse? {
        if (RESPONSE_CACHE.containsKey(url.toString())) {
            // Cached entries are only read here; no response is served from them.
            RESPONSE_CACHE[url.toString()]?.let {
                it.getString("statusCode")
                it.getString("responseText")
                it.getString("message")
            }
        }
        Logger.debugTagged("H5Offline", "handleRequest return null. uri=$url")
        return null
    }


    /**
     * Scans everything after the first '?' (the whole string if there is none) and returns the
     * first "name=value" pair's value, or "" if absent; e.g. "p?id=7&x=1" with "id" gives "7".
     */
    private fun getQueryParam(url: String, paramName: String): String? {
        val data = url.substring(url.indexOf("?") + 1)
        val params = data.split("&".toRegex()).toTypedArray()
        for (param in params) {
            if (param.startsWith("$paramName=")) {
                return param.replace(paramName + "=", "")
            }
        }
        return ""
    }

    /**
     * Rebuilds the config body key by key and attaches method, headers and a cache policy;
     * JSONObject(null body) throws, so a config without a body fails here.
     */
    private fun buildRequest(preRequest: PreRequestModel?, context: Context?, url: String): Request {
        Logger.debugTagged("H5Offline", "buildRequest")
        val jsonBody = JSONObject(preRequest?.body)
        val newBody = JSONObject()
        val keys = jsonBody.keys()
        // "__native__" values are resolved from the app, "__url__/name" values from the page URL's query.
        while (keys.hasNext()) {
            val key = keys.next()
            // With a null context the placeholder key is dropped, and a native value is kept only
            // when resolveNativeValue reports hasTag.
            if (jsonBody.getString(key).contains("__native__")) {
                context?.let {
                    val (value, hasTag) = resolveNativeValue(context, jsonBody.getString(key))
                    if (hasTag) {
                        newBody.putOpt(key, value)
                    }
                }
                continue
            }
            val annotationIntent =
                if (jsonBody.getString(key).contains("__url__")) {
                    val value = jsonBody.getString(key)
                    // A value such as "__url__/orderId" takes the text after the first slash as
                    // the query name; getQueryParam(url, "orderId") then supplies it, or "" if the
                    // page URL lacks it.
                    if (value.contains("/") || value.split("/").size == 2) {
                        getQueryParam(url, value.split("/")[1])
                    } else {
                        continue
                    }
                } else {
                    jsonBody[key]
                }
            newBody.putOpt(key, annotationIntent)
        }
        // Strips every backslash from the serialized JSON, including the escapes JSONObject
        // writes, before it is sent as the body.
        val newData = newBody.toString().replace("\\", "")
        Logger.debugTagged("H5Offline", "newBody keys=" + newBody.names())
        // GET and HEAD get a null body because OkHttp rejects a body for them; any other or
        // missing method sends the JSON, with POST as the default.
        val builder = Request.Builder()
            .url(preRequest?.url ?: "")
            .method(
                preRequest?.method ?: "POST", if (preRequest?.method == "GET" || preRequest?.method == "HEAD") null else FormBody.create(
                    MediaType.parse("application/json"),
                    newData
                )
            )
        val array = JSONArray(preRequest?.header ?: "[]")
        // The inclusive range reaches one index past the end; optJSONObject returns null there,
        // and ?.run skips it, just as it skips non-object entries.
        for (o in 0..array.length()) {
            val header = array.optJSONObject(o)
            header?.run {
                builder.addHeader(
                    header.optString("key"),
                    header.optString("value")
                )
            }
        }
        // Lets OkHttp's cache answer from a stored response up to 30 seconds old instead of
        // hitting the network.
        builder.cacheControl(CacheControl.Builder().maxAge(30, TimeUnit.SECONDS).build())
        return builder.build()
    }

    /**
     * Does nothing for a null bundle; each config is built and enqueued at once, so replies can
     * land in the cache in any order and may still be missing when the page asks.
     */
    @JvmStatic
    fun startPreRequests(bundle: Bundle?, context: Context?) {
        if (bundle != null) {
            val originUrl = bundle.getString("url","")
            val preListData: String? = bundle.getString(PRE_REQUEST_CONFIG_KEY,"")
            // Missing keys give "", so Gson yields null and the run block is skipped.
            val preRequestConfigs = GsonUtils.fromJson<List<PreRequestModel>>(preListData, object : TypeToken<List<PreRequestModel?>?>() {}.type)
            preRequestConfigs?.run {
                Logger.debugTagged("H5Offline", "originUrl=$originUrl preRequestConfigs=$this")
                for (preRequest in preRequestConfigs) {
                    val request =
                        buildRequest(preRequest, context, originUrl)
                    Logger.debugTagged("H5Offline", "request=" + GsonUtils.toJson(request) + " ")
                    TrackUtils.reportPreRequest(originUrl, request.url().toString(), "1")
                    // Callbacks run on OkHttp's dispatcher threads; tracking failures there are
                    // swallowed so they cannot affect the request.
                    HBOffline.getHttpClient().newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Logger.errorTagged("H5Offline", "onFailure e=$e")
                            try {
                                TrackUtils.reportPreRequest(originUrl, call.request().url().toString(), "3")
                            } catch (e2: Exception) {
                            }
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            // Inside run, url first refers to the config's url, and the local val
                            // then shadows it with the actual request URL used as the cache key.
                            preRequest.run {
                                if (url != null) {
                                    val url = call.request().url().toString()
                                    val statusCode = response.code().toString() + ""
                                    val message = response.message()
                                    // The body can be read only once, so it is read here and
                                    // stored as text.
                                    val responseText = response.body()?.string()
                                    val responseHeaders = HashMap<String,String>()
                                    // Multiple values of one header are concatenated with no
                                    // separator, e.g. two Set-Cookie values become one string.
                                    for(name in response.headers().names()){
                                        var value = ""
                                        for(i in response.headers(name)){
                                            value += i
                                        }
                                        responseHeaders.put(name,value)
                                    }
                                    Logger.debugTagged("H5Offline", "onResponse headers="+ GsonUtils.toJson(responseHeaders))
                                    val result = JSONObject()
                                        .put("statusCode", statusCode)
                                        .put("responseText", responseText)
                                        .put("responseHeaders", GsonUtils.toJson(responseHeaders))
                                        .put("message", message)
                                    // A later response for the same URL replaces the earlier
                                    // entry.
                                    getCache().put(url, result)
                                    Logger.debugTagged("H5Offline", "onResponse cache. key=$url value=$result")
                                    try {
                                        TrackUtils.reportPreRequest(originUrl, call.request().url().toString(), "2")
                                    } catch (e2: Exception) {
                                    }
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
