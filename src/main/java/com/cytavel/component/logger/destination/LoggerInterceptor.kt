/*
 * Contract for hooks that may rewrite a message before it is written.
 */
package com.cytavel.component.logger.destination

import com.cytavel.component.logger.model.LogMsgModel

interface LoggerInterceptor {
    fun intercept(model: LogMsgModel): LogMsgModel
}
