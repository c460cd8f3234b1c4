package com.cytavel.networking.http.core

import java.io.IOException
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource

/**
 * The gateway reply's body as CytavelInterceptor hands it back, holding the raw [Response] it
 * belongs to, so that the response converter can read the reply's inner_* headers and report the
 * response to the call listeners. Retrofit wraps the body before converting it; [responseOf] looks
 * through that wrapper.
 */
class RawResponseBody(private val body: ResponseBody) : ResponseBody() {

    lateinit var response: Response
        private set

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = body.source()

    companion object {

        /** Builds [response] again with its body carried by a RawResponseBody. */
        @JvmStatic
        fun attach(response: Response, body: ResponseBody): Response {
            val carrier = RawResponseBody(body)
            val built = response.newBuilder().body(carrier).build()
            carrier.response = built
            return built
        }

        /** The raw response of a body built by [attach], also when Retrofit wrapped it. */
        @JvmStatic
        @Throws(IOException::class)
        fun responseOf(body: ResponseBody): Response {
            var current: Any? = body
            while (current is ResponseBody) {
                if (current is RawResponseBody) {
                    return current.response
                }
                current = delegateOf(current) ?: break
            }
            throw IOException("response body carries no gateway response")
        }

        // Retrofit's ExceptionCatchingResponseBody keeps the body it wraps in a private field.
        private fun delegateOf(body: ResponseBody): Any? {
            return try {
                val field = body.javaClass.getDeclaredField("delegate")
                field.isAccessible = true
                field.get(body)
            } catch (e: ReflectiveOperationException) {
                null
            }
        }
    }
}
