/*
 * Signs and encrypts a String carried in the request's tag and sends it as a JSON POST body, then
 * decrypts the reply only when the status is successful. Error bodies are returned as plain text.
 * In both cases the body is re-wrapped, because reading it consumes the original stream.
 */
package com.cytavel.networking.crypto

import com.cytavel.library.encrypt.RequestCrypto
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * <pre>
 *    desc   : 静态加密和解密拦截器
 * </pre>
 */
class StaticCryptoInterceptor(
    private val crypto: RequestCrypto
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requires a String tag on the request; that tag, not the original body, is signed and
        // encrypted into the new POST body.
        val secret = request.tag(String::class.java)!!
        try {
            val newRequest = request.newBuilder().apply {
                crypto.signRequest(secret).forEach {
                    header(it.key, it.value)
                }
            }.post(RequestBody.create(JSON_MEDIA_TYPE,
                crypto.encrypt(secret)))
                .build()
            val response = chain.proceed(newRequest)

            val body = response.body()
            // The body is read fully, so the response must have one; failed statuses keep their
            // undecrypted text.
            val result = body?.string()!!
            val data = if (response.isSuccessful) crypto.decrypt(result) else result
            return response.newBuilder().body(
                ResponseBody.create(JSON_MEDIA_TYPE, data)).build()
        } catch (e: Throwable) {
            if (e is IOException) throw e
            throw IOException(e)
        }
    }

    companion object {

        const val TAG = "StaticCryptoInterceptor"
        /**
         * The same media type is used for the outgoing body and for the rebuilt response body.
         */
        private val JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8")

        /**
         * 获取JSON的MediaType
         */
        fun getJsonMediaType(): MediaType {
            return JSON_MEDIA_TYPE
        }
    }
}
