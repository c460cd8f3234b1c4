package com.cytavel.magiccube.v2.ext

import com.cytavel.publicbundle.logger.Logger

/**
 * Log helpers of the card engine: every line goes to the app logger under one tag, so the
 * engine's output can be filtered as a whole.
 */
private const val TAG = "MagicCube"

/**
 * Summary lines (stage durations of a card session) go under their own tag.
 */
private const val TAG_SUPER = "MagicCube-Super"

fun log(message: String?) {
    Logger.debugTagged(TAG, message ?: "")
}

fun logD(message: String?) {
    Logger.debugTagged(TAG, message ?: "")
}

fun logDebug(message: String?) {
    Logger.debugTagged(TAG, message ?: "")
}

fun logInfo(message: String?) {
    Logger.infoTagged(TAG, message ?: "")
}

fun logW(message: String?) {
    Logger.warnTagged(TAG, message ?: "")
}

fun logError(message: String?) {
    Logger.errorTagged(TAG, message ?: "")
}

fun String.d() {
    logD(this)
}

fun String.e() {
    logError(this)
}

fun String.logSuper() {
    Logger.infoTagged(TAG_SUPER, this)
}
