/*
 * Console sink for Logger: each model is formatted by the serializer and then sent one of two
 * ways. In debug mode it goes to MPLogger with an optional Logcat copy at debug priority;
 * otherwise it is written to Logcat at the priority that matches its level. HelloLogExtension.init
 * sets both flags.
 */
package com.cytavel.logger.destination

import android.util.Log
import com.cytavel.component.logger.Logger
import com.cytavel.component.logger.destination.BaseDestination
import com.cytavel.component.logger.destination.ConsoleLoggerSerializtion
import com.cytavel.component.logger.destination.LoggerSerializtion
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel
import com.cytavel.logger.HelloLogExtension
import com.mpaas.mas.adapter.api.MPLogger

class LoggerConsoleDestination(logLevel: LogLevel = LogLevel.DEBUG) :
        BaseDestination(logLevel) {

    override var serializer: LoggerSerializtion = ConsoleLoggerSerializtion()
    var debugEnabled = false
    var skipDebugLog = false

    @Suppress("InvertedIfElse")
    override fun write(model: LogMsgModel) {
        val content = serializer.format(model)
        // In debug mode the model's level is ignored: every message goes to MPLogger, and also to
        // Logcat at debug priority unless the app is debuggable or skipDebugLog is set.
        if (debugEnabled) {
            MPLogger.debug(Logger.TAG, content)
            if (HelloLogExtension.debuggable || skipDebugLog) {
                return
            }
            Log.d(Logger.TAG, content)
        } else {
            when (model.level) {
                LogLevel.VERBOSE -> Log.v(Logger.TAG, content)
                LogLevel.DEBUG -> Log.d(Logger.TAG, content)
                LogLevel.INFO -> Log.i(Logger.TAG, content)
                LogLevel.WARNING -> Log.w(Logger.TAG, content)
                LogLevel.ERROR -> Log.e(Logger.TAG, content)
                else -> {
                    //other levels are not logged
                    return
                }
            }
        }

    }
}
