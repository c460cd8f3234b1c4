/*
 * Adds headers to outgoing requests and resolves their URLs before they reach the network, for
 * requests whose body is a RequestBodyProxy; any other request passes through unchanged. The
 * User-Agent is kept in one static field shared by every instance and is filled in the background
 * once the privacy flag is set. A request that needs login but has no token gets a local
 * login-expired reply and never reaches the network. Otherwise the reply body is read fully into a
 * string and re-wrapped. On failure the provider and every call listener are told before an
 * IOException is thrown.
 */
package com.cytavel.networking.http.core

import android.content.Context
import android.text.TextUtils
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.networking.utils.JsonFactory
import com.cytavel.networking.utils.UserAgentUtils
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class CytavelInterceptor(private val debug: Boolean) : Interceptor {

    companion object {
        /**
         * Written from a background coroutine. Until that finishes, requests keep their own
         * User-Agent.
         */
        private var userAgent: String? = null

        /**
         * Runs when the companion is first used, so FetchProxy.context must be ready by then.
         */
        init {
            if (TextUtils.isEmpty(userAgent) && isPrivacyAgreed()) {
                getUA()
            }
        }

        private fun getUA() {

            // Runs on GlobalScope so the caller never waits. An empty result leaves the field
            // null, and the next intercept tries again.
            GlobalScope.launch {
                try {
                    val value = UserAgentUtils.getUserAgent(FetchProxy.context)
                    if (!TextUtils.isEmpty(value)) {
                        userAgent = value
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        private fun isPrivacyAgreed(): Boolean {
            // The flag defaults to false, so no User-Agent is fetched before the user agrees.
            val sp = FetchProxy.context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE)
            return sp.getBoolean("sp_is_user_agree_privacy", false)
        }
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val stringBuilder = StringBuilder("new Network http")
        val startTime = System.currentTimeMillis()
        val origin = chain.request()
        // A null or plain body, as on a GET, skips all headers, token checks and logging.
        val originRequestBody = origin.body() as? RequestBodyProxy ?: return chain.proceed(chain.request())
        val request = origin.newBuilder()

        // When nothing is cached, this request goes out without the override and only starts a
        // fetch.
        if (userAgent.isNullOrEmpty()) {
            if (isPrivacyAgreed()) {
                getUA()
            }
        } else {
            request.header("User-Agent", userAgent!!)
        }
        request.header("inner_action", originRequestBody.action.toString())
        request.header("inner_start_time", startTime.toString())

        // Compared with true because the flag may be null, and null counts as off.
        if (Config.debugEnabled == true) {
            request.header("inner_app_debug_mark", "1")
        }

        // The local reply applies only when needLogin is set and the token is null or empty.
        if (originRequestBody.needLogin) {
            // No token available: answer locally with a login-expired response
            if (originRequestBody.token.isNullOrEmpty()) {
                HiLogger.debug(
                    "NetClient",
                    stringBuilder.append("action -> " + originRequestBody.action + " response -> 本地判断token无效或null token -> " + originRequestBody.token)
                        .toString()
                )
                // Answered locally without touching the network. The status is 200 and the body
                // code is -10003, so callers handle it as a server-reported login failure. The
                // inner_call header marks it as generated here. Its body is carried like a
                // gateway reply's, so the response converter reads it the same way.
                val loginExpired = Response.Builder()
                    .protocol(Protocol.HTTP_1_1)
                    .header("inner_action", originRequestBody.action.toString())
                    .header("inner_start_time", startTime.toString())
                    .header("inner_call", "true")
                    .body(ResponseBody.create(MEDIA_TYPE, JsonFactory.getJsonProtocol().toJson(HiResponse<Any>(-10003, "登录失效", null))))
                    .request(origin)
                    .message("登录失效")
                    .code(200)
                    .build()
                return RawResponseBody.attach(loginExpired, loginExpired.body()!!)
            }
        }


        // Only whether systemCode is null matters: the header value always comes from the config's
        // clientType.
        originRequestBody.systemCode?.let {
            request.header("systemCode", FetchProxy.config.clientType)
        }

        // Every handled request is sent as POST with the proxy body, whatever its original method.
        request.post(originRequestBody)

        // Placeholder base url: take the real one from the provider
        if (origin.url().toString().isEmpty() || "http://base/" == origin.url().toString()) {

            try {
                // If the provider's URL cannot be parsed, a trace event is sent and the error is
                // rethrown as an IOException, so OkHttp treats it as a network failure.
                request.url(originRequestBody.provider.url())
            } catch (throwable: Throwable) {
                FetchProxy.config.traceListener?.onTrace(
                    TraceListener.ILLEGAL_URL_EVENT,
                    "CytavelInterceptor, networkprovider url is illegal: ${originRequestBody.provider.url()}"
                )
                throw IOException(throwable)
            }
        }

        val requestNew = request.build()
        var response: Response? = null
        try {
            stringBuilder.append("url -> " + requestNew.url() + " request -> " + originRequestBody.value + " \r\n")
            // The response headers get the same action and start time again, so later readers have
            // them even if the server did not echo them.
            response = chain.proceed(requestNew).newBuilder()
                .header("inner_action", originRequestBody.action.toString())
                .header("inner_start_time", startTime.toString())
                .build()
            // The body stream is read to the end here, so a fresh body is built from the string. A
            // null body becomes an empty string.
            val body = response!!.body()?.string()
            stringBuilder.append("response code -> " + response!!.code() + " response -> " + body)
            return RawResponseBody.attach(response!!, ResponseBody.create(MEDIA_TYPE, body ?: ""))
        } catch (e: Throwable) {
            stringBuilder.append("response -> exception " + e + ", cause -> " + e.cause + " , message -> " + e.message)
            // Covers failures while sending and while reading the body. The provider gets the
            // incoming request's URL, not the resolved one.
            originRequestBody.provider.onUrlTestFailed(origin.url().toString())
            // Null entries are skipped. The elapsed time is now minus startTime, so a start at
            // 1000 ms and a failure at 1350 ms reports 350.
            for (callListener in FetchProxy.callListeners) {
                if (callListener == null) continue
                callListener.onException(
                    requestNew, null, originRequestBody.provider.url(),
                    originRequestBody.action,
                    System.currentTimeMillis() - startTime,
                    e
                )
            }
            // Other throwables are wrapped because OkHttp interceptors may only throw IOException.
            throw if (e is IOException) e else IOException(e)
        } finally {
            // The log is written on both success and failure. The local login-expired reply
            // returns earlier and is logged at debug level instead.
            HiLogger.info("NetClient,CytavelInterceptor", stringBuilder.toString())
        }
    }
}
