package com.cytavel.ads.ext

import android.util.Log

/**
 * Writes this throwable with its stack trace to the error log under the ad SDK's tag.
 */
fun Throwable.showLog() {
    Log.e(ADS_LOG_TAG, message ?: toString(), this)
}
