/*
 * Wraps an existing GlideUrl so that loads keep the same URL string and request headers but report
 * a different cache key. The constructor rebuilds the headers through createHeaders, and the cache
 * key is worked out lazily on the first getCacheKey call and reused after that. Two URLs that
 * differ only in the signing parameters therefore share one cache entry.
 */
package com.cytavel.imageloader

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glideMock.load.model.GlideUrl
import com.bumptech.glideMock.load.model.Headers
import com.bumptech.glideMock.load.model.LazyHeaders

/**
 * Copies the URL and headers of the given GlideUrl and changes only the cache key that getCacheKey()
 * reports.
 */
class HelloGlideUrl(glideUrl: GlideUrl): GlideUrl(glideUrl.toStringUrl(), createHeaders(glideUrl.headers)) {

    companion object {
        /**
         * Lives in the companion because it runs inside the superclass constructor call, before
         * the instance exists. Each map entry becomes one header on a new LazyHeaders instance,
         * and an empty map gives a headers object with no entries.
         */
        fun createHeaders(head: MutableMap<String, String>): Headers {
            val builder: LazyHeaders.Builder = LazyHeaders.Builder()
            val entrys = head.entries
            for (entry in entrys) {
                builder.addHeader(entry.key,entry.value)
            }
            return builder.build()
        }
    }

    // Cache key is the URL without the OSS signing query parameters
    private val cacheKeyLazy : Lazy<String> = lazy {
        val uri    = Uri.parse(toStringUrl())
        val builder = Uri.Builder()
        builder.scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path)
        // queryParameterNames is a set, so a key that repeats is visited once. getQueryParameter
        // then returns only its first value: "?a=1&a=2&Expires=9" becomes "?a=1".
        for (key in uri.queryParameterNames) {
            if (!TextUtils.equals("Expires", key) &&
                    !TextUtils.equals("Signature", key) &&
                    !TextUtils.equals("OSSAccessKeyId", key)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key))
            }
        }
        builder.build().toString()
    }

    private val cacheKeyString : String
        get() = cacheKeyLazy.value

    /**
     * Because the value comes from a lazy, the URL is parsed once per instance no matter how many
     * times the key is asked for.
     */
    override fun getCacheKey(): String {
        return cacheKeyString
    }
}
