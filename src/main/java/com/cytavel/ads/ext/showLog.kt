package com.cytavel.ads.ext

import android.util.Log

/**
 * Writes this message to the error log under the ad SDK's tag.
 */
fun String.showLog() {
    Log.e(ADS_LOG_TAG, this)
}
