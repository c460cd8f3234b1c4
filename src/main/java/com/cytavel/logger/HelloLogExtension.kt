/*
 * Sets up logging at startup. init starts HelloLogCore with the optional context and, when a
 * context is given, records whether the app is debuggable. Depending on the fetcher config flag
 * and the environment tag, it then hooks an AppRunLoggerExtension into HiLogger and adds a console
 * destination to Logger. LoggerConsoleDestination.write reads the debuggable flag set here.
 */
package com.cytavel.logger

import android.content.Context
import android.util.Log
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.component.logger.Logger
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.logger.destination.AppRunLoggerExtension
import com.cytavel.logger.destination.LoggerConsoleDestination
import com.cytavel.logger.fetcher.HelloLogCore
import com.cytavel.logger.helper.HelloLogConfigHelper
import com.cytavel.logger.utils.Utils

object HelloLogExtension {

    const val PLATFORM_USER = "platformUser"
    var debuggable = false

    fun init(envTag: String, context: Context? = null) {
        HelloLogCore.instance.init(context)
        //init debuggable
        context?.let {
            debuggable = Utils.isDebuggable(it)
        }
        //init mpass log fetcher
        val isMpassLogFetcherEnabled =
                HelloLogConfigHelper.isMpassLogFetcherEnabled()
        Log.d("hellolog", "HelloLogExtension mpass fetcher $isMpassLogFetcherEnabled, debugable = $debuggable")
        if (isMpassLogFetcherEnabled) {
            val ubtHook = AppRunLoggerExtension()
            ubtHook.filterUbtLog = "pro" == envTag
            HiLogger.addLogger(ubtHook)
            HiLogger.setEnabled(false)
            ubtHook.setEnabled(true)
        }

        // The console destination is added in every case except tag "pro" with the fetcher off;
        // for "pro", skipDebugLog drops the Logcat copy whenever debugEnabled is on.
        if (isMpassLogFetcherEnabled || "pro" != envTag) {
            val console = LoggerConsoleDestination(LogLevel.DEBUG)
            console.interceptors.add(JsonLoggerInterceptor())
            console.debugEnabled = isMpassLogFetcherEnabled
            console.skipDebugLog = "pro" == envTag
            Logger.addDestination(console)
        }
    }

}
