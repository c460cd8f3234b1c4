package com.cytavel.component.logger.filter

import com.cytavel.component.logger.model.LogMsgModel

/**
 * 日志过滤器基础接口
 */
interface BaseLogFilter {
    /**
     * 接受日志模型
     * @param model 日志模型
     * @return 如果模型被接受则返回true，否则返回false
     */
    fun accept(model: LogMsgModel): Boolean
}
