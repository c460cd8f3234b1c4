/*
 * RequestBody that carries the request's JSON text along with the auth fields and action, and
 * hands length, type and writing to an inner body that starts as plain UTF-8 JSON and can be
 * replaced by an encrypted or custom one.
 */
package com.cytavel.networking.http.core

import com.cytavel.library.encrypt.RequestCrypto
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

val MEDIA_TYPE: MediaType = MediaType.get("application/json; charset=UTF-8")

class RequestBodyProxy(val provider: NetworkingProvider,
                       val token: String?, val clientId: String?,
                       val ticket: String?, val systemCode: String?,
                       val value: String,
                       val action: String?, val needLogin: Boolean = false) : RequestBody() {
    private var body: RequestBody = RequestBody.create(MEDIA_TYPE, value)

    // Encrypts from value, not from the current body, so a second call does not encrypt twice and
    // value stays plain.
    fun applyCrypto(requestCrypto: RequestCrypto) {
        this.body = RequestBody.create(MEDIA_TYPE, requestCrypto.encrypt(value))
    }

    fun setBody(body: RequestBody) {
        this.body = body
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return this.body.contentLength()
    }

    override fun contentType(): MediaType? {
        return this.body.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        this.body.writeTo(sink)
    }
}
