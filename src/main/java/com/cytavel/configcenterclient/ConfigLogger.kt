package com.cytavel.configcenterclient

import android.util.Log

/**
 * 配置中心日志，输出到配置传入的Logger；没有Logger时警告和错误写入系统日志。
 */
object ConfigLogger {

    interface Logger {
        fun isDebug(): Boolean
        fun log(priority: Int, tag: String, message: String)
    }

    @Volatile
    private var logger: Logger? = null

    @JvmStatic
    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    @JvmStatic
    fun isDebug(): Boolean {
        return logger?.isDebug() ?: false
    }

    @JvmStatic
    fun debug(tag: String = ConfigCenterManager.TAG, message: String) {
        if (isDebug()) print(Log.DEBUG, tag, message)
    }

    @JvmStatic
    fun info(tag: String = ConfigCenterManager.TAG, message: String) {
        if (isDebug()) print(Log.INFO, tag, message)
    }

    @JvmStatic
    fun warn(tag: String = ConfigCenterManager.TAG, message: String) {
        print(Log.WARN, tag, message)
    }

    @JvmStatic
    fun error(tag: String = ConfigCenterManager.TAG, message: String) {
        print(Log.ERROR, tag, message)
    }

    private fun print(priority: Int, tag: String, message: String) {
        val current = logger
        if (current != null) {
            current.log(priority, tag, message)
        } else {
            Log.println(priority, tag, message)
        }
    }
}
