/*
 * Builds an OkHttp interceptor that, when the BaseConfig logging flag is on, times each call and
 * logs the request and response through logMessage. Bodies are printed only when the content
 * subtype contains json, xml, plain or html, and JSON text is pretty-printed with four-space
 * indentation. Reading the response body consumes it, so a readable response is rebuilt around a
 * new body made from the logged text before it is returned.
 */
package com.cytavel.advflowbundle.http

import com.cytavel.advflowbundle.utils.logMessage
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

internal class HttpLoggingIntercept {
    /**
     * Falls back to "\n" when the system property is absent.
     */
    private val lineSeparator = System.getProperty("line.separator")?: "\n"
    private val omittedRequestBody = arrayOf(lineSeparator, "Omitted request body")
    private val omittedResponseBody = arrayOf(lineSeparator, "Omitted response body")

    /**
     * Null or empty input gives an empty string, and text starting with { or [ that fails to parse
     * is returned unchanged, so malformed JSON is still logged.
     */
    private fun formatBody(body: String?): String =
        when {
            body.isNullOrEmpty() -> ""
            else -> try {
                when {
                    body.startsWith("{") -> JSONObject(body).toString(4)
                    body.startsWith("[") -> JSONArray(body).toString(4)
                    else -> body
                }
            } catch (e: JSONException) {
                body
            }
        }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8, and an IOException becomes
     * a small JSON error string instead of failing the call.
     */
    private fun getRequestBody(request: Request): String = try {
        val copyRequest = request.newBuilder().build()
        val buffer = Buffer()
        if (copyRequest.body() == null) {
            ""
        } else {
            copyRequest.body()?.writeTo(buffer)
            formatBody(buffer.readUtf8())
        }
    } catch (e: IOException) {
        "{\"err\": \"" + e.message + "\"}"
    }

    private fun logAndProceed(`this`: HttpLoggingIntercept, chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logging is skipped unless the flag is true.
        if (!BaseConfig.isLoggingEnabled()) {
            return chain.proceed(request)
        }

        // The timer starts before proceed, so tookMs covers the rest of the chain and the network
        // round trip.
        val startNs = System.nanoTime()
        val requestSubtype = request.body()?.contentType()?.subtype()
        // Only textual subtypes have their body read, and a request without a body has a null
        // subtype and takes the second branch.
        val requestLog = when {
            requestSubtype?.let {
                it.contains("json") || it.contains("xml") || it.contains("plain") || it.contains("html")
            } == true -> String.format(
                "Sending request %s on %s%n%s%s",
                request.url(), chain.connection(), request.headers(), `this`.getRequestBody(request)
            )
            else -> String.format(
                "Sending request %s on %s%s",
                request.url(), chain.connection(), request.headers(), `this`.omittedRequestBody
            )
        }

        val response = chain.proceed(request)
        // Converts nanoseconds to milliseconds: for example, 12,345,678 ns becomes 12.345678,
        // which is printed as 12.3ms.
        val tookMs = (System.nanoTime() - startNs) * 1.0 / 1000000
        val responseHeaders = response.headers().toString()
        val responseContentType = response.body()?.contentType()
        val responseSubtype = responseContentType?.subtype()
        // True for any of the same four textual subtypes, not only JSON.
        val isJson = responseSubtype?.let {
            it.contains("json") || it.contains("xml") || it.contains("plain") || it.contains("html")
        } == true

        return if (isJson) {
            // string() reads the whole body and closes it, which is why a replacement body is
            // built below.
            val responseBody = response.body()?.string()
            val bodyToLog = `this`.formatBody(responseBody)
            // The request is logged only after the response arrives, so a call that throws inside
            // proceed leaves no log.
            logMessage(requestLog)
            val responseLog = String.format(
                "Received response for %s in %.1fms%n%s%s",
                response.request().url(), tookMs, responseHeaders, bodyToLog
            )
            logMessage(responseLog)
            // Callers downstream read bodyToLog, so for JSON they receive the pretty-printed text
            // rather than the raw bytes.
            val newBody = ResponseBody.create(responseContentType, bodyToLog)
            response.newBuilder().body(newBody).build()
        } else {
            logMessage(requestLog)
            val responseLog = String.format(
                "Received response for %s in %.1fms%n%s%s",
                response.request().url(), tookMs, responseHeaders, `this`.omittedResponseBody
            )
            logMessage(responseLog)
            response
        }
    }

    /**
     * Each call wraps a new lambda around this instance, and every lambda shares the same
     * separators and helpers.
     */
    fun getInterceptor(): Interceptor = Interceptor { chain -> logAndProceed(this, chain) }
}
