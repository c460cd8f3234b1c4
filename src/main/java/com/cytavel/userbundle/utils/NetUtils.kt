package com.cytavel.userbundle.utils

import java.net.URLDecoder

/**
 * Url helpers of the H5 entry: the query parameters of a url.
 */
object NetUtils {

    /**
     * The query parameters of [url] by name, decoded; the fragment is not read. A name given twice keeps its
     * first value; a name without "=" maps to "".
     */
    fun getUrlParams(url: String?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        if (url.isNullOrEmpty()) {
            return result
        }
        val query = url.substringBefore('#').substringAfter('?', "")
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val name = decode(pair.substringBefore('='))
            if (name.isNotEmpty() && !result.containsKey(name)) {
                result[name] = decode(pair.substringAfter('=', ""))
            }
        }
        return result
    }

    private fun decode(text: String): String = try {
        URLDecoder.decode(text, "UTF-8")
    } catch (e: IllegalArgumentException) {
        text
    }
}
