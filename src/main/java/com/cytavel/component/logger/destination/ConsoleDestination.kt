/*
 * Writes each dispatched message to the Android log under Logger.TAG, using the serializer's text
 * and choosing the Log priority that matches the message level.
 */
package com.cytavel.component.logger.destination

import android.util.Log
import com.cytavel.component.logger.Logger
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel
import org.json.JSONException

/**
 * 控制台输出目标
 */
class ConsoleDestination(
    logLevel: LogLevel = LogLevel.DEBUG
) : BaseDestination(logLevel) {

    override var serializer: LoggerSerializtion = ConsoleLoggerSerializtion()

    @Throws(JSONException::class)
    override fun write(model: LogMsgModel) {
        val tmp = serializer?.format(model)
        // A null level returns without logging; each of the five levels maps to its own Log call.
        when (model.level ?: return) {
            LogLevel.VERBOSE -> Log.v(Logger.TAG, tmp)
            LogLevel.DEBUG -> Log.d(Logger.TAG, tmp)
            LogLevel.INFO -> Log.i(Logger.TAG, tmp)
            LogLevel.WARNING -> Log.w(Logger.TAG, tmp)
            LogLevel.ERROR -> Log.e(Logger.TAG, tmp)
        }
    }
}
