/*
 * Serves tagged requests from OkHttp's disk cache, keeping stored bodies encrypted with `crypto`
 * and handing callers plaintext. `intercept` drives everything. It maps cache-invalidating methods
 * to a GET key, asks `CacheStrategy` what to do, and returns the decrypted cached body when
 * allowed. Otherwise it calls the network, merges headers on a 304, and on a cacheable JSON
 * success tees an encrypted copy into the cache. The cache is reached through `internalCache`,
 * found by reflection; when that lookup fails, no reads or writes happen and only the network path
 * remains.
 */
package com.cytavel.networking.http.core.cache

import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.library.encrypt.RequestCrypto
import com.cytavel.networking.crypto.utils.SecretHelper
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.Internal
import okhttp3.internal.Util
import okhttp3.internal.cache.CacheRequest
import okhttp3.internal.cache.CacheStrategy
import okhttp3.internal.cache.InternalCache
import okhttp3.internal.http.HttpHeaders
import okhttp3.internal.http.HttpMethod
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.Okio
import okio.Source
import okio.Timeout
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class CytaVelCacheInterceptor(okCache: okhttp3.Cache, private val crypto: RequestCrypto) : Interceptor {

    /**
     * Null when reflection finds no `internalCache` field of type `InternalCache`. Every later use
     * is null-safe, so caching is then silently skipped.
     */
    private var internalCache: InternalCache? = findInternalCache(okCache)

    /**
     * Cached headers go first, dropping 1xx `Warning` values and any end-to-end, non-content
     * header that the 304 also carries. The network's end-to-end, non-content headers are then
     * appended. For example, cached `ETag: a` plus network `ETag: b` gives `ETag: b`, while
     * `Content-Type` always keeps the cached value.
     */
    private fun mergeHeaders(cachedHeaders: Headers, networkHeaders: Headers): Headers {
        val result = Headers.Builder()
        cachedHeaders.size().let { index ->
            for (i in 0 until index) {
                val fieldName = cachedHeaders.name(i)
                val value = cachedHeaders.value(i)
                if ("Warning".equals(fieldName, true)) {
                    if (value.startsWith("1")) continue
                }
                if (!isContentHeader(fieldName) && isEndToEndHeader(fieldName) && networkHeaders.get(fieldName) != null) continue
                Internal.instance.addLenient(result, fieldName, value)
            }
        }
        networkHeaders.size().let { index ->
            for (i in 0 until index) {
                val fieldName = networkHeaders.name(i)
                if (isContentHeader(fieldName) || !isEndToEndHeader(fieldName)) continue
                Internal.instance.addLenient(result, fieldName, networkHeaders.value(i))
            }
        }
        return result.build()
    }

    /**
     * Only the URL is carried over, and it comes from the custom builder when one is set. A POST
     * and a GET that map to the same URL therefore share one cache entry.
     */
    private fun toGetRequest(request: Request): Request {
        val builder = Request.Builder()
        (OKHttpPostHelper.customRequestBuilder ?: OKHttpPostHelper.defaultRequestBuilder).run {
            val url = buildUrl(request)
            builder.url(url)
                .get()
        }
        return builder.build()
    }

    /**
     * `Response.Builder` rejects a `cacheResponse` or `networkResponse` that still has a body, so
     * these attachments must be stripped first.
     */
    private fun stripBody(response: Response?): Response? {
        return if (response?.body() != null)
            response.newBuilder().body(null).networkResponse(null).build()
        else
            response
    }

    /**
     * Wraps the body so that every byte read is also written to the cache editor's sink. The
     * response is returned untouched when there is no editor or no sink.
     */
    private fun cacheWritingResponse(request: CacheRequest?, response: Response): Response {
        var cacheResponseX = response
        if (request == null) {
            return cacheResponseX
        }
        val cacheSink = request.body()
        if (cacheSink == null) {
            return cacheResponseX
        }
        val source = cacheResponseX.body()!!.source()
        val bufferedCacheSink = Okio.buffer(cacheSink)
        val cacheWritingSource = object : Source {
            var closed: Boolean = false
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead: Long
                try {
                    bytesRead = source.read(sink, byteCount)
                } catch (e: IOException) {
                    if (!closed) {
                        closed = true
                        request.abort()
                    }
                    throw e
                }
                if (bytesRead == -1L) {
                    if (!closed) {
                        closed = true
                        bufferedCacheSink.close()
                    }
                    return -1
                }
                // The bytes just read sit at the tail of `sink`, so copying starts at `size -
                // bytesRead`.
                sink.copyTo(bufferedCacheSink.buffer(), sink.size() - bytesRead, bytesRead)
                bufferedCacheSink.emitCompleteSegments()
                return bytesRead
            }

            override fun timeout(): Timeout {
                return source.timeout()
            }

            @Throws(IOException::class)
            override fun close() {
                // When the body is closed before EOF, it gets up to 100 ms to drain. If draining
                // fails, the editor is aborted so that a partial entry is never committed.
                if (!closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
                    closed = true
                    request.abort()
                }
                source.close()
            }
        }
        val contentType = cacheResponseX.header("Content-Type")
        // The length is taken from the replacement (encrypted) body, so it describes what gets
        // written to the cache.
        val contentLength = cacheResponseX.body()?.contentLength() ?: 0L
        cacheResponseX = cacheResponseX.newBuilder()
                .body(
                        RealResponseBody(
                                contentType,
                                contentLength, Okio.buffer(cacheWritingSource))
                ).build()
        cacheResponseX.body()?.string() // 尝试读取一下 否则无法写入缓存 body被close了
        return cacheResponseX

    }

    /**
     * Reads the private `internalCache` field of `okhttp3.Cache`. Any reflection failure is
     * printed and yields null.
     */
    private fun findInternalCache(cache: okhttp3.Cache): InternalCache? {
        try {
            val field = cache.javaClass.getDeclaredField("internalCache")
            field.isAccessible = true
            val value = field.get(cache)
            value?.also {
                if (value is InternalCache) return value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns false for the hop-by-hop headers listed here; every other name counts as end-to-end.
     */
    private fun isEndToEndHeader(name: String): Boolean {
        return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(name, ignoreCase = true) && !"Proxy-Authenticate".equals(name, ignoreCase = true) && !"Proxy-Authorization".equals(name, ignoreCase = true) && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(name, ignoreCase = true) && !"Transfer-Encoding".equals(name, ignoreCase = true) && !"Upgrade".equals(name, ignoreCase = true)
    }

    private fun isContentHeader(name: String): Boolean {
        return "Content-Length".equals(name, ignoreCase = true) || "Content-Encoding".equals(name, ignoreCase = true) || "Content-Type".equals(name, ignoreCase = true)
    }

    /**
     * `optInt` defaults to 0, so `{"code":0}` and `{}` both count as success. `{"code":1}` and
     * non-JSON text do not.
     */
    private fun isSuccessBody(body: String): Boolean {
        return try {
            JSONObject(body).optInt("code") == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    }

    /**
     * Wall-clock time from the start is logged on both the cache-return path and the network path.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val logStringBuilder = StringBuilder(" Network cache http").apply { append("\n") }
        val beginTime = System.currentTimeMillis()
        val request = chain.request()
        // Requests without a `Cache` tag bypass all cache handling.
        val cache = request.tag(Cache::class.java)
                ?: return chain.proceed(request)
        val getRequest = if (HttpMethod.invalidatesCache(request.method())) toGetRequest(request) else request
        val cacheResponse = internalCache?.get(getRequest)
        val now = System.currentTimeMillis()
        // `now` is compared against the stored entry's timestamps to decide freshness and whether
        // a conditional request is needed.
        val strategy = CacheStrategy.Factory(now, getRequest, cacheResponse).get()
        // In cache-only mode no network request is ever made, even when the strategy asks for one.
        val networkRequest = if (cache.cacheOnly()) null else strategy.networkRequest
        var cacheResponse2 = strategy.cacheResponse
        internalCache?.trackResponse(strategy)
        // The stored entry was rejected by the strategy, so its body stream is closed to release
        // the cache snapshot.
        if (cacheResponse != null && cacheResponse2 == null) {
            cacheResponse.body()?.also { Util.closeQuietly(it) }
        }

        if (cacheResponse2 != null) {
            // Cached bytes are ciphertext. They are decrypted into a new body, and a
            // `cacheResponse: true` header marks the result for callers.
            var result = (cacheResponse2?.body()?.string()) ?: ""
            cacheResponse2 = cacheResponse2?.newBuilder()
                    ?.body(ResponseBody.create(SecretHelper.getMediaType(), crypto.decrypt(result)))
                    ?.addHeader("cacheResponse", "true")
                    ?.build()
            logStringBuilder.append("attach cache use time:${System.currentTimeMillis() - beginTime}")
            if (networkRequest == null && cache.cacheOnly()) {
                HiLogger.debug("NetClient", logStringBuilder.toString())
                return cacheResponse2!!
            }
            // Unless `mustInvalidate` is set, any cached response the strategy kept is returned.
            // This includes one the strategy wanted revalidated.
            if (!cache.mustInvalidate()) {
                HiLogger.debug("NetClient", logStringBuilder.toString())
                return cacheResponse2!!
            }
        }
        // Cache-only with nothing stored yields a synthetic 504 instead of a network call.
        if (networkRequest == null && cacheResponse2 == null && cache.cacheOnly()) {
            return Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(504)
                    .message("Unsatisfiable Request (only-if-cached)")
                    .body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
        }
        var networkResponseValue: Response? = null
        try {
            networkResponseValue = chain.proceed(request)
        } catch (e: Throwable) {
            // If the network call throws, the stored body is closed before the error propagates.
            cacheResponse?.body()?.also { Util.closeQuietly(it) }
            throw e
        }
        // A success without `max-age` gets one from the tag, converted to seconds. For example,
        // unit MINUTES with `maxCacheTime` 5 gives `public,max-age=300`. The request is also
        // swapped to the GET key so the entry is stored under it.
        if (networkResponseValue?.isSuccessful == true && networkResponseValue.cacheControl().maxAgeSeconds() == -1) {
            networkResponseValue = networkResponseValue.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .request(getRequest)
                    .header(
                            "Cache-Control", "public,max-age="
                            + cache.unit().toSeconds(cache.maxCacheTime())
                    )
                    .build()
        }


        if (cacheResponse2 != null) {
            // A 304 keeps the cached body but takes the merged headers and the network timings.
            if (networkResponseValue != null && networkResponseValue.code() == 304) {
                val response = cacheResponse2.newBuilder()
                        .headers(
                                mergeHeaders(cacheResponse2.headers(), networkResponseValue.headers())
                        )
                        .sentRequestAtMillis(networkResponseValue.sentRequestAtMillis())
                        .receivedResponseAtMillis(networkResponseValue.receivedResponseAtMillis())
                        .cacheResponse(stripBody(cacheResponse2))
                        .networkResponse(stripBody(networkResponseValue))
                        .build()
                // The 304 body is closed here because only the cached body is returned to the
                // caller.
                networkResponseValue.body()?.close()
                internalCache?.trackConditionalCacheHit()
                // Passes the stored response so the entry's encrypted body is kept.
                internalCache?.update(cacheResponse!!, response)
                return response
            } else {
                // Any other network result replaces the cached one, so the cached body is closed.
                cacheResponse2.body()?.also { Util.closeQuietly(it) }
            }
        }

        if (networkResponseValue == null) {
            return Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(504)
                    .message("Unsatisfiable Request (only-if-cached)")
                    .body(Util.EMPTY_RESPONSE)
                    .sentRequestAtMillis(-1L)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
        }

        // Setting `getRequest` as the request makes `internalCache.put` key the entry by the GET
        // URL.
        var responseResult = networkResponseValue.newBuilder()
                .request(getRequest)
                .apply {
                    if (cacheResponse2 != null) cacheResponse(stripBody(cacheResponse2))
                    networkResponse(stripBody(networkResponseValue))
                }
                .build()

        if (internalCache != null) {
            if (HttpHeaders.hasBody(responseResult) && CacheStrategy.isCacheable(responseResult, getRequest)) {
                val cacheRequest = internalCache?.put(responseResult)
                // `peekBody` buffers the whole body as plaintext without consuming the real body,
                // which is still needed for the cache write.
                val result = responseResult.peekBody(Long.MAX_VALUE).string()
                if (isSuccessBody(result)) {
                    // The encrypted text is streamed into the cache entry. The caller then
                    // receives a fresh body holding the plaintext.
                    val encryptResponse = responseResult.newBuilder().body(ResponseBody.create(SecretHelper.getMediaType(), crypto.encrypt(result))).build()
                    return cacheWritingResponse(cacheRequest, encryptResponse).newBuilder()
                            .body(ResponseBody.create(SecretHelper.getMediaType(), result))
                            .build()
                } else {
                    // Non-success bodies are never cached. The pending editor is aborted and any
                    // older entry for the key is removed.
                    cacheRequest?.abort()
                    internalCache?.remove(getRequest)
                }
            }
            if (networkRequest != null && HttpMethod.invalidatesCache(networkRequest.method())) {
                try {
                    internalCache?.remove(networkRequest)
                } catch (ignored: IOException) {
                }

            }
        }
        logStringBuilder.append("attach net work use time:${System.currentTimeMillis() - beginTime}")
        HiLogger.debug("NetClient", logStringBuilder.toString())
        return responseResult

    }

}
