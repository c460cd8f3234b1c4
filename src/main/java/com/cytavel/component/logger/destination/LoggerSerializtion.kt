/*
 * Contract for turning a message into the text a destination writes.
 */
package com.cytavel.component.logger.destination

import com.cytavel.component.logger.model.LogMsgModel
import org.json.JSONException

interface LoggerSerializtion {
    @Throws(JSONException::class)
    fun format(model: LogMsgModel): String
}
