/*
 * A log filter whose accept decision is left entirely to a supplied lambda.
 */
package com.cytavel.component.logger.filter

import com.cytavel.component.logger.model.LogMsgModel

class BlockFilter(val filterBlock: (LogMsgModel) -> Boolean): BaseLogFilter {
    override fun accept(model: LogMsgModel): Boolean {
        return filterBlock(model)
    }
}
