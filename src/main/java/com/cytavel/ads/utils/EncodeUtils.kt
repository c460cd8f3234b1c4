package com.cytavel.ads.utils

import java.net.URLEncoder

/**
 * Text encodings for links handed to other apps.
 */
object EncodeUtils {

    /** The text as a UTF-8 URL query component. */
    @JvmStatic
    fun urlEncode(input: String): String = URLEncoder.encode(input, "UTF-8")
}
