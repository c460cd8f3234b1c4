/*
 * Performs a page's ajax call natively with OkHttp and answers through
 * window.hb_hitch_ajax_callback, tagging each reply with the page's xhrId. performRequest parses
 * the call model and enqueues the request. A response is sent on to the page and, if it is 2xx,
 * stored in PhAjaxCache under cache_key. On an unknown-host or timeout failure, the stored reply
 * is served if it is young enough. Otherwise, as with every other failure, an error reply is sent
 * and a stale entry is evicted.
 */
package com.cytavel.h5offline.prerequest

import android.os.Handler
import android.os.Looper
import com.dalbelio.hybrid.IWebView
import com.dalbelio.hybrid.JsCallProto
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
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

class PhAjaxService {

  private val client: OkHttpClient = OkHttpClient.Builder().build()

  // Maximum age of a cached response that may still be served when offline
  private val timeoutMillis: Long = 1000

  fun performRequest(jsCallProto: JsCallProto, view: IWebView) {
    Logger.debugTagged("PhAjaxPayloadRecorder", "jsCallProto ${JsonUtils.objectToJson(jsCallProto)}")
    try {
      val reqJson = JSONObject(jsCallProto.model)
      // Each getString here throws JSONException if its key is missing, and the catch below only
      // logs it, so the page then gets no reply at all.
      val cacheKey = reqJson.getString("cache_key")
      val xhrId = reqJson.getString("xhrId")
      val url = reqJson.getString("url")
      val method = reqJson.getString("method")
      val body = reqJson.getString("body")
      val headers = HashMap<String, String>()
      val reqHeaders = JSONObject(reqJson.getString("headers"))
      for (key in reqHeaders.keys()) {
        val value = reqHeaders.getString(key)
        headers[key] = value
      }
      Logger.debugTagged("PhAjaxPayloadRecorder", "headers  ${JsonUtils.objectToJson(headers)}")
      val resJson = JSONObject()
      // GET and HEAD get no body, since OkHttp rejects one for them. Other methods send the body
      // text as application/json.
      val request = Request.Builder()
        .url(url)
        .method(method, if (method == "GET" || method == "HEAD") null else RequestBody.create(MediaType.parse("application/json"), body))
        .headers(Headers.of(headers))
        .build()

      val call = client.newCall(request)
      call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          if (e is UnknownHostException || e is SocketTimeoutException) {
            try {
              resJson.put("xhrId", xhrId)
              respondFromCacheOrFetch(cacheKey, resJson, view)
            } catch (e: JSONException) {
              e.printStackTrace()
            }
          } else {
            resJson.put("xhrId", xhrId)
            respondWithErrorAndCache(cacheKey, resJson, view)
          }
        }

        override fun onResponse(call: Call, response: Response) {
          try {
            val statusCode = response.code().toString()
            val responseText = response.body()?.string()
            val headerString = response.headers().toString()
            resJson.put("xhrId", xhrId)
            resJson.put("statusCode", statusCode)
            resJson.put("responseText", responseText)
            resJson.put("responseHeaders", headerString)
            resJson.put("error", "")

            // The reply is sent whatever the status code, and only 2xx replies are cached
            // afterwards.
            dispatchResponse(resJson, view)

            if (response.isSuccessful) {
              val currentTime = System.currentTimeMillis()
              val cacheValue = CacheValue(currentTime, resJson.toString())
              PhAjaxCache.storeValue(cacheKey, cacheValue)
            }
          } catch (e: JSONException) {
            e.printStackTrace()
          }
        }
      })
    } catch (e: JSONException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun respondFromCacheOrFetch(key: String, json: JSONObject, view: IWebView) {
    val value = PhAjaxCache.loadValue(key)
    val currentTime = System.currentTimeMillis()
    val lastModified = value?.lastModified
    // A cached copy is served only while it is younger than timeoutMillis. Stored at 5000 and
    // failing at 5800 gives an age of 800, so it is served; failing at 6000 gives 1000, so it is
    // not.
    if (lastModified == null || currentTime - lastModified >= timeoutMillis) {
      respondWithErrorAndCache(key, json, view)
      Logger.debugTagged("PhAjaxPayloadRecorder", "Read cache fail!!")
    } else {
      try {
        // value is non-null here, because a null value leaves lastModified null and takes the
        // branch above. The stored xhrId belongs to the earlier call, so it is replaced with the
        // current one.
        val reqJson = JSONObject(value!!.data)
        reqJson.put("xhrId", json.getString("xhrId"))
        dispatchResponse(reqJson, view)
      } catch (e: JSONException) {
        e.printStackTrace()
        respondWithErrorAndCache(key, json, view)
      }
      Logger.debugTagged("PhAjaxPayloadRecorder", "Read cache success!!")
    }
  }

  private fun dispatchResponse(json: JSONObject, view: IWebView) {
    try {
      // URLEncoder writes spaces as "+". The replace turns them into "%20", while real plus signs
      // stay encoded as "%2B".
      val command = "javascript: window.hb_hitch_ajax_callback(" + URLEncoder.encode(json.toString(), "UTF-8").replace("+", "%20") + ");"
      Logger.debugTagged("PhAjaxPayloadRecorder", "Response ajax $command")
      // OkHttp calls back on its own threads, so the load is posted to the main looper rather than
      // run on the callback thread.
      val mainHandler = Handler(Looper.getMainLooper())
      mainHandler.post(PhAjaxLoadUrlTask(view, command))
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()
    }
  }

  private fun respondWithErrorAndCache(key: String, json: JSONObject, view: IWebView) {
    try {
      // Android's JSONObject.put with a null value removes the key, so these three fields are
      // dropped from the reply rather than sent as null.
      json.put("statusCode", null)
      json.put("responseText", null)
      json.put("responseHeaders", null)
      json.put("error", "网络连接失败")
      dispatchResponse(json, view)

      val value = PhAjaxCache.loadValue(key)
      PhAjaxCache.evictIfExpired(key, value, timeoutMillis)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
  }

  private class PhAjaxLoadUrlTask(
    private val view: IWebView,
    private val url: String
  ) : Runnable {
    override fun run() {
      view.loadUrl(url)
    }
  }
}
