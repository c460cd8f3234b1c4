package com.cytavel.advertbundle.utils

import android.util.Log

private const val ADVERT_LOG_TAG = com.cytavel.advertbundle.config.Setting.LOG_TAG

/** Writes the message to the debug log. */
fun log(message: String) {
    Log.d(ADVERT_LOG_TAG, message)
}

/** Writes the message to the debug log. */
fun logDebug(message: String) {
    Log.d(ADVERT_LOG_TAG, message)
}

/** Writes the message to the info log. */
fun logInfo(message: String) {
    Log.i(ADVERT_LOG_TAG, message)
}

/** Writes a received message (push/TCP body) to the debug log. */
fun logMessage(message: String) {
    Log.d(ADVERT_LOG_TAG, message)
}
