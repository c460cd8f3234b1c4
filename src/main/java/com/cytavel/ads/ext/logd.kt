package com.cytavel.ads.ext

import android.util.Log

/** Tag the ad SDK logs under. */
internal const val ADS_LOG_TAG = "HBAds"

/**
 * Writes this text to the debug log under the ad SDK's tag.
 */
@JvmName("logdText")
fun String.logd() {
    Log.d(ADS_LOG_TAG, this)
}

/**
 * Writes the message to the debug log under the ad SDK's tag.
 */
fun logd(message: String) {
    message.logd()
}
