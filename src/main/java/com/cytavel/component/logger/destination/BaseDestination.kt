/*
 * Base for log outputs: dispatch drops messages with no level, passes the rest through each
 * interceptor in list order, then calls the subclass's write only if this destination's level
 * ordinal does not exceed the message's.
 */
package com.cytavel.component.logger.destination

import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel
import org.json.JSONException

/**
 * 输出目标的基类
 */
abstract class BaseDestination(
    logLevel: LogLevel
) {

    var level = logLevel
        set(value) {
            field = value
        }

    @Throws(JSONException::class)
    fun dispatch(model: LogMsgModel) {
        if (model.level == null) return
        var tmp = model
        for (interceptor in interceptors) {
            tmp = interceptor.intercept(tmp)
        }
        // The check reads the original model's level, so interceptors cannot change whether a
        // message is written.
        if (this.level.ordinal <= model.level!!.ordinal) {
            write(tmp)
        }
    }

    @Throws(JSONException::class)
    abstract fun write(model: LogMsgModel)

    //自定义的表观
    abstract var serializer: LoggerSerializtion
    //过滤器，对日志内容进行修改
    var interceptors: ArrayList<LoggerInterceptor> = arrayListOf()
}
