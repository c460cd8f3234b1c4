package com.cytavel.ads.ext

import android.util.Log

/**
 * Writes the message to the error log under the given tag.
 */
fun loge(tag: String, message: String) {
    Log.e(tag, message)
}
