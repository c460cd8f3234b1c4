/*
 * Builds a cache key from a resource URL. It keeps the scheme, authority, path and every query
 * parameter except Expires, Signature and OSSAccessKeyId.
 */
package com.cytavel.ui.spotlight

import android.net.Uri
import android.text.TextUtils

object LottieHelper {

    @JvmStatic
    fun buildCacheKey(url: String): String {
        val parse = Uri.parse(url)
        return Uri.Builder()
            .scheme(parse.scheme)
            .authority(parse.authority)
            .path(parse.path)
            .apply {
                // URLs that differ only in those three parameters give the same key. The fragment
                // is dropped, and a repeated parameter keeps only its first value.
                parse.queryParameterNames.filter {
                    !TextUtils.equals(
                        "Expires",
                        it
                    ) && !TextUtils.equals("Signature", it)
                            && !TextUtils.equals("OSSAccessKeyId", it)
                }.forEach {
                    appendQueryParameter(it, parse.getQueryParameter(it))
                }
            }.build().toString()
    }
}
