/*
 * Answers network requests hooked from a web page, either from a cache of results fetched earlier
 * or by sending them now with OkHttp. handlePreRequest reads the request description from the JS
 * call and looks its URL up in PreRequestManager's cache. On a hit it replies at once; otherwise
 * it falls back to sendRequest, which builds the request through buildRequest and enqueues it.
 * Every reply, success or error, ends in responseAjax or responseFetch, which wrap the JSON result
 * in a javascript: URL calling a page callback and post its loading to the main thread. The isAjax
 * flag, passed down through every call, picks the callback and the tracking label.
 */
package com.cytavel.h5offline.prerequest

import android.os.Handler
import android.os.Looper
import com.dalbelio.hybrid.IWebView
import com.dalbelio.hybrid.JsCallProto
import com.cytavel.h5offline.HBOffline
import com.cytavel.h5offline.track.TrackUtils
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class PhPreRequestService {
    /**
     * Client from HBOffline, obtained once when the service is created and shared by every request
     * it sends.
     */
    private val httpClient: OkHttpClient = HBOffline.getHttpClient()

    /**
     * Maps the method name to a request; only exact "GET", "get", "POST" and "post" match, so
     * "Get" or "PUT" yields null. A POST body is sent with the application/json media type, and
     * GET ignores the body. A malformed url or header makes the builder throw, which sendRequest's
     * outer catch turns into an error reply.
     */
    private fun buildRequest(method: String, url: String, body: String, headers: Map<String, String>): Request? =
        when (method) {
            "GET", "get" -> Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .build()

            "POST", "post" -> Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .headers(Headers.of(headers))
                .build()

            else -> null
        }

    /**
     * Sends a tracking event naming the failed stage and the exception message, which may be null.
     */
    private fun reportError(stage: String, message: String?) {
        val ubtEvent = BasePointUbtEvent("hitch_pre_request_error", "hitch")
        ubtEvent.putBusinessInfo("hitch_pre_request_error_stage", stage)
        ubtEvent.putBusinessInfo("hitch_pre_request_error_message", message)
        HiUBT.getInstance().trackEvent(ubtEvent)
    }

    private fun responseAjax(json: JSONObject, view: IWebView) {
        Logger.debugTagged(TAG, "responsePreRequest=$json")
        try {
            // The JSON text is percent-encoded so quotes and braces survive inside the javascript:
            // URL. Spaces, which URLEncoder writes as '+', become %20, because a javascript: URL
            // is percent-decoded and a '+' would stay a plus. Example: {"a":"b c"} becomes
            // %7B%22a%22%3A%22b%20c%22%7D.
            val js = "javascript: window.hb_hitch_ajax_callback(${URLEncoder.encode(json.toString(), "UTF-8").replace("+", "%20")});"
            Logger.errorTagged(TAG, "Response ajax $js")
            // Posting to the main looper makes the load run on the main thread whichever thread
            // calls this, including OkHttp callback threads.
            Handler(Looper.getMainLooper()).post(AjaxLoadUrlTask(view, js))
        } catch (e: Exception) {
            e.printStackTrace()
            reportError("responseAjaxRequest", e.message)
        }
    }

    /**
     * Same path as responseAjax, but it calls the page's fetch callback and reports failures under
     * its own stage name.
     */
    private fun responseFetch(json: JSONObject, view: IWebView) {
        Logger.debugTagged(TAG, "responsePreRequest=$json")
        try {
            val js = "javascript: window.hb_hitch_fetch_callback(${URLEncoder.encode(json.toString(), "UTF-8").replace("+", "%20")});"
            Logger.errorTagged(TAG, "Response ajax $js")
            Handler(Looper.getMainLooper()).post(FetchLoadUrlTask(view, js))
        } catch (e: Exception) {
            e.printStackTrace()
            reportError("responseFetchRequest", e.message)
        }
    }

    /**
     * Sends the request described by the page right away. Missing fields read as empty strings
     * through optString.
     */
    private fun sendRequest(json: JSONObject, view: IWebView, isAjax : Boolean = false) {
        try {
            val xhrId = json.optString("xhrId")
            val fetchId = json.optString("fetchId")
            val url = json.optString("url")
            val method = json.optString("method")
            val body = json.optString("body")

            val headers = mutableMapOf<String, String>()

            // Headers arrive as a JSON object inside a string, e.g. {"X-A":"1"} gives the map X-A
            // -> 1. Malformed text throws JSONException, which the outer catch handles.
            val headersStr = json.optString("headers")
            if (headersStr.isNotEmpty()) {
                val headersJson = JSONObject(headersStr)
                val iterator = headersJson.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = headersJson.optString(key)
                    headers[key] = value
                }
            }

            // Created before the call and filled in by whichever callback OkHttp invokes.
            val responseJson = JSONObject()

            // With an unsupported method the call returns here: no reply reaches the page and
            // nothing is tracked.
            val request = buildRequest(method, url, body, headers) ?: return
            // Read now, so tracking names the page that issued the request rather than whatever is
            // loaded when the callback runs.
            val oldUrl = view.url

            httpClient.newCall(request).enqueue(object : Callback {
                // Network failure: the reply carries the request ids, and respondWithError fills
                // in the error fields and delivers it.
                override fun onFailure(call: Call, throwable: IOException) {
                    Logger.debugTagged(TAG, "failed")
                    responseJson.put("xhrId", xhrId)
                    responseJson.put("fetchId", fetchId)
                    responseJson.put("statusCode", null)
                    responseJson.put("responseText", null)
                    responseJson.put("responseHeaders", null)
                    responseJson.put("error", "pre request error")
                    respondWithError(responseJson, view, isAjax)

                    val errMsg = throwable.message
                    if(isAjax) {
                        TrackUtils.reportHookRequest(oldUrl, url, "", errMsg ?: "", "-1", "ajax")
                    } else {
                        TrackUtils.reportHookRequest(oldUrl, url, "", errMsg ?: "", "-1", "fetch")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        Logger.debugTagged(TAG, "onResponse")
                        val statusCode = response.code().toString()
                        // string() reads the whole body into memory; a response without a body
                        // gives a null responseText.
                        val data = response.body()?.string()
                        val headerStr = response.headers().toString()

                        responseJson.put("xhrId", xhrId)
                        responseJson.put("fetchId", fetchId)
                        responseJson.put("statusCode", statusCode)
                        responseJson.put("responseText", data)
                        responseJson.put("responseHeaders", headerStr)
                        responseJson.put("error", "")

                        if(isAjax) {
                            responseAjax(responseJson, view)
                        } else {
                            responseFetch(responseJson, view)
                        }

                        val typeStr = if(isAjax) {"ajax"} else {"fetch"}
                        TrackUtils.reportHookRequest(oldUrl, url, "", "", "1", typeStr)
                    } catch (e: JSONException) {
                        Logger.debugTagged("AjaxHttpRequestHelper", "1Exception: ${e.message}")
                        e.printStackTrace()
                        TrackUtils.reportHookRequestError(oldUrl, url, "", e.message)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.errorTagged(TAG, e.message)
            reportError("handleRequest", e.message)
            respondWithError(JSONObject(), view, isAjax)
        }
    }

    /**
     * Sets status, text and headers to null and the error to a fixed message, then delivers
     * through the same callback path as a success. Any ids already in json are kept.
     */
    private fun respondWithError(json: JSONObject, view: IWebView, isAjax : Boolean = false) {
        try {
            json.put("statusCode", null)
            json.put("responseText", null)
            json.put("responseHeaders", null)
            json.put("error", "网络连接失败")

            if(isAjax) {
                responseAjax(json, view)
            } else {
                responseFetch(json, view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.errorTagged(TAG, e.message)
            reportError("responseError", e.message)
        }
    }

    /**
     * Entry point for a hooked request: it answers from the pre-request cache when that holds a
     * result for the URL, and otherwise sends the request live.
     */
    fun handlePreRequest(jsCallProto: JsCallProto, webView: IWebView, isAjax : Boolean = false) {
        Logger.errorTagged(TAG, "jsCallProto ${JsonUtils.objectToJson(jsCallProto)}")
        try {
            val json = JSONObject(jsCallProto.getModel())

            val xhrId = json.optString("xhrId", "")
            val fetchId = json.optString("fetchId", "")
            val url = json.optString("url")
            val body = json.optString("body")

            val headers = mutableMapOf<String, String>()
            val headersStr = json.optString("headers")

            if (headersStr.isNotEmpty()) {
                val headersJson = JSONObject(headersStr)
                val iterator = headersJson.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    headers[key] = headersJson.optString(key)
                }
            }

            val cacheMap = PreRequestManager.getCache()
            // Lookup uses the exact url string. A cached value that is not a JSONObject makes the
            // cast throw, which the outer catch turns into an error reply.
            val jsonResponse = cacheMap.get(url) as JSONObject?
            val oldUrl = webView.url
            if (jsonResponse == null) {
                // No cached pre-request result, so perform the request now
                sendRequest(json, webView, isAjax)
                Logger.errorTagged(TAG, "callback: no data")
            } else {
                Logger.errorTagged(TAG, "callback: $jsonResponse")
                // The cached result is stamped with this call's ids before delivery.
                jsonResponse.put("xhrId", xhrId)
                jsonResponse.put("fetchId", fetchId)
                if(isAjax) {
                    responseAjax(jsonResponse, webView)
                } else {
                    responseFetch(jsonResponse, webView)
                }
                Logger.debugTagged(TAG, "hit pre-request cache: $url, $jsonResponse")
            }

            // The hook is tracked on both cache hit and miss, before any live request has
            // finished.
            if(isAjax) {
                TrackUtils.reportAjaxHook(oldUrl, url)
            } else {
                TrackUtils.reportFetchHook(oldUrl, url)
            }

        } catch (e: Exception) {
            Logger.errorTagged(TAG, e.message)
            e.printStackTrace()
            reportError("preRequestByLocal", e.message)
            respondWithError(JSONObject(), webView, isAjax)
        }
    }

    companion object {
        private const val TAG = "H5Offline"
    }
}
