package com.cytavel.component.logger.model

const val TAG = "AppLogger"
const val LoggerModule = "LoggerModule"
const val OtherModule = "OtherModule"
const val DEFAULT_PATH = "log"
/**
 * Marker written before a log entry in a file; fileLogSuffix closes the same entry.
 */
const val fileLogPrefix = "【start】"
const val fileLogSuffix = "【end】"

/**
 * Levels in rising severity; a destination writes a message whose level's ordinal is at least its own.
 */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
