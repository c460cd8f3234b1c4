/*
 * Builds log messages, stamps each with the caller's position, the full stack text and the global
 * custom parameters, and hands it to every registered destination on its own coroutine. A message
 * reaches a destination only when all filters accept it, or when no filter is set. Destinations
 * and filters are kept once each, in the order added. Common parameters build up across calls and
 * are never cleared here.
 */
package com.cytavel.component.logger

import android.util.Log

import com.cytavel.component.logger.destination.BaseDestination
import com.cytavel.component.logger.destination.fileDestination.FileDestination
import com.cytavel.component.logger.filter.BaseLogFilter
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 日志输出类
 */
@Deprecated("建议使用common bundle的Logger")
object Logger {

    var TAG: String = "CytaVel"
    private val destinations = ArrayList<BaseDestination>()
    private var filters = ArrayList<BaseLogFilter>()
    private val commonParams = HashMap<String, Any?>()

    /**
     * 设置日志TAG
     *
     * @param tag 日志标签
     * */
    @JvmStatic
    fun setupTag(tag: String) {
        this.TAG = tag
    }

    @JvmStatic
    fun addDestination(
            destination: BaseDestination
    ) {
        if (!destinations.contains(destination)) {
            destinations.add(destination)
        }
    }

    /**
     * 查询日志文件
     *
     * @param callback 查询成功后的回调
     * */
    @JvmStatic
    fun logFiles(callback: (List<File>) -> Void) {
        // Uses the first FileDestination added; with none registered, first throws
        // NoSuchElementException.
        val destination = destinations.first { it is FileDestination }
        (destination as FileDestination).copyLogFiles(callback)
    }

    /**
     * 设置过滤器
     *
     * @param filter 过滤器
     * */
    @JvmStatic
    fun addFilter(filter: BaseLogFilter) {
        if (!filters.contains(filter)) {
            filters.add(filter)
        }
    }

    /**
     * 移除输出目的地
     * */
    @JvmStatic
    fun removeDestination(destination: BaseDestination) {
        destinations.remove(destination)
    }

    /**
     * 移除过滤器
     * */
    @JvmStatic
    fun removeFilter(filter: BaseLogFilter) {
        filters.remove(filter)
    }

    /**
     * 全局自定义日志参数
     *
     * @param params 自定义参数
     * */
    @JvmStatic
    fun setCommonParams(params: HashMap<String, Any?>) {
        // Merges into the existing map, so earlier keys stay unless overwritten.
        commonParams.putAll(params)
    }

    @JvmStatic
    @JvmOverloads
    fun d(message: String, module: String? = null) {
        val logModel = LogMsgModel().apply {
            this.level = LogLevel.DEBUG
            this.msg = message
            // A null module becomes OtherModule, as in the other level helpers.
            this.module = module ?: "OtherModule"
        }
        log(logModel)
    }

    @JvmStatic
    @JvmOverloads
    fun i(message: String, module: String? = null) {
        val logModel = LogMsgModel().apply {
            this.level = LogLevel.INFO
            this.msg = message
            this.module = module ?: "OtherModule"
        }
        log(logModel)
    }

    @JvmStatic
    @JvmOverloads
    fun w(message: String, module: String? = null) {
        val logModel = LogMsgModel().apply {
            this.level = LogLevel.WARNING
            this.msg = message
            this.module = module ?: "OtherModule"
        }
        log(logModel)
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String, module: String? = null) {
        val logModel = LogMsgModel().apply {
            this.level = LogLevel.ERROR
            this.msg = message
            this.module = module ?: "OtherModule"
        }
        log(logModel)
    }

    fun log(msgModel: LogMsgModel) {
        val stackExceptStr: String = Log.getStackTraceString(Throwable())
        // Drops every line naming this class, leaving the Throwable header at index 0 and the
        // caller at index 1. For example, "java.lang.Throwable", "at ...Logger.log", "at
        // ...Logger.d", "at com.app.Main.run" becomes "java.lang.Throwable", "at
        // com.app.Main.run", so position is the Main.run line.
        val stackExcepts = stackExceptStr.split("\n").filter { !it.contains(Logger::class.java.name) }
        // With one line or fewer left, position stays null.
        val excapedPos = stackExcepts.takeIf { it.size > 1 }
        val pos = excapedPos?.get(1)
        // The unfiltered stack is stored, Logger frames included.
        msgModel.callStack = stackExceptStr
        msgModel.position = pos
        if (commonParams.isNotEmpty()) {
            // Null values are skipped, and nothing is added if customDic is null.
            commonParams.forEach { (key, value) -> if (value != null) msgModel.customDic?.put(key, value) }
        }
        for (dest in Logger.destinations) {
            // log returns before dispatch, and destinations run in no set order.
            GlobalScope.launch {
                try {
                    // Filters run again for each destination, and map calls every filter even
                    // after one rejects.
                    if (Logger.filters.isNotEmpty() && Logger.filters.map { it.accept(msgModel) }.all { it }) {
                        dest.dispatch(msgModel)
                    } else if (Logger.filters.isEmpty()) {
                        dest.dispatch(msgModel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
