package com.cytavel.rewardad.ext

import android.util.Log

/** Writes this text to the debug log. */
@JvmName("logText")
fun String.log() {
    Log.d(Setting.LOG_TAG, this)
}

/** Writes the message to the debug log. */
fun log(message: String) = message.log()

/** Writes the message to the debug log. */
fun d(message: String) = message.log()

/** Writes the message to the debug log. */
fun printLog(message: String) = message.log()

/** Writes the message to the info log. */
fun logInfo(message: String) {
    Log.i(Setting.LOG_TAG, message)
}

/** Writes the message to the warning log. */
fun logWarn(message: String) {
    Log.w(Setting.LOG_TAG, message)
}

/** Writes the message to the error log. */
fun logError(message: String) {
    Log.e(Setting.LOG_TAG, message)
}
