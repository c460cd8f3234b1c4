/*
 * OkHttp interceptor that, for requests whose body is a RequestBodyProxy, attaches the proxy's
 * plain JSON as a String tag and rethrows any failure of the rest of the chain with the host and
 * action added to its message; other requests pass through unchanged.
 */
package com.cytavel.networking.http.core

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Response

class PreCryptoInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val origin = chain.request()
        val requestBody = origin.body()
        val oldBodyProxy = if (requestBody is RequestBodyProxy) {
            requestBody
        } else {
            return chain.proceed(origin)
        }
        val builder = origin.newBuilder()
        // Later interceptors can read the plain JSON text with request.tag(String::class.java).
        builder.tag(String::class.java, oldBodyProxy.value)
        try {
            return chain.proceed(builder.build())
        } catch (e: Exception) {
            val msg: String
            try {
                msg = StringBuilder()
                    .append(e.message)
                    .append(" - url ")
                    .append(origin.url().host())
                    .append(" -")
                    .append(oldBodyProxy.action).toString()
            } catch (exe: Exception) {
                throw IOException(exe.message.toString()).initCause(e)
            }
            when {
                // Known network exception types are rebuilt as the same type, so callers' catch
                // clauses still match; message "timeout", host h and action a give "timeout - url
                // h -a".
                e is SocketTimeoutException -> throw SocketTimeoutException(msg).initCause(
                    e)
                e is ConnectException -> throw ConnectException(msg).initCause(e)
                e is UnknownHostException -> throw UnknownHostException(msg).initCause(
                    e)
                e is NoRouteToHostException -> throw NoRouteToHostException(msg).initCause(
                    e)
                else -> throw IOException(msg).initCause(e)
            }
        }

    }
}
