/*
 * Builds the URL used as the cache key for a request. Bodies wrapped in `RequestBodyProxy` get
 * `action` placed in the URL's username part and chosen JSON fields added as query parameters. All
 * other requests keep their URL. The companion holds a shared default builder and an optional
 * override, and the interceptor uses the override when it is set.
 */
package com.cytavel.networking.http.core.cache

import com.cytavel.networking.http.core.RequestBodyProxy
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject
import java.util.regex.Pattern

internal class OKHttpPostHelper {

    internal interface RequestBuilder {

        fun buildUrl(request: Request): HttpUrl

    }

    internal class CytaVelDefaultRequestBuilder : RequestBuilder {

        /**
         * Always adds `adCode`, `version`, `cityCode` and `token`, then the `CacheKey` keys, then
         * regex matches. `optString` gives an empty string for missing fields, so
         * `{"version":"2"}` yields `adCode=&version=2&cityCode=&token=`. Any exception is printed,
         * keeping whatever parameters were already added.
         */
        private fun addQueryParams(builder: HttpUrl.Builder, request: Request) {
            try {
                val requestBody = request.body() as RequestBodyProxy
                val cacheKey = request.tag(CacheKey::class.java)
                // An ignoring `CacheKey` leaves only the username change, so request bodies that
                // differ share one key.
                if (cacheKey?.ignore() == true) {
                    return
                }
                val jsonObject = JSONObject(requestBody.value)
                jsonObject.optString("adCode")?.also {
                    builder.addQueryParameter("adCode",it)
                }
                jsonObject.optString("version")?.also {
                    builder.addQueryParameter("version",it)
                }
                jsonObject.optString("cityCode")?.also {
                    builder.addQueryParameter("cityCode",it)
                }
                jsonObject.optString("token")?.also {
                    builder.addQueryParameter("token",it)
                }
                cacheKey?.keys()?.also { keys ->
                    for (key in keys) {
                        val jsonValue = jsonObject.optString(key)
                        jsonValue?.also {
                            builder.addQueryParameter(key, it)
                        }
                    }
                }

                cacheKey?.regexs()?.also { regexs ->
                    for (regex in regexs) {
                        // Each regex match within a JSON key name becomes a parameter named by the
                        // matched text. Its value is the field with exactly that name, or empty if
                        // there is none.
                        val compile = Pattern.compile(regex)
                        val keys = jsonObject.keys()
                        while (keys.hasNext()) {
                            val match = compile.matcher(keys.next())
                            while (match.find()) {
                                val group = match.group()
                                builder.addQueryParameter(group, jsonObject.optString(group))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun buildUrl(request: Request): HttpUrl {
            request.body()?.also { body ->
                if (body is RequestBodyProxy) {
                    val url = request.url()
                    val builder = url.newBuilder()
                    builder.username("" + body.action)
                    addQueryParams(builder, request)
                    return builder.build()
                } else {
                    return request.url()
                }
            }
            return request.url()
        }


    }

    companion object {

        internal val defaultRequestBuilder = CytaVelDefaultRequestBuilder()

        /**
         * When set, this replaces the default for every URL built by the interceptor.
         */
        internal var customRequestBuilder: RequestBuilder? = null

    }


}
