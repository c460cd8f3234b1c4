/*
 * Pretty-prints log messages that parse as a JSON object or array, so console output shows them
 * indented; any other message passes through unchanged.
 */
package com.cytavel.logger

import com.cytavel.component.logger.destination.LoggerInterceptor
import com.cytavel.component.logger.model.LogMsgModel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class JsonLoggerInterceptor : LoggerInterceptor {

    companion object {
        private const val INDENT = 2
    }

    /**
     * Edits the model in place and returns the same instance, e.g. " {"a":1}" is trimmed and
     * rewritten with a two-space indent, while a null message stays null.
     */
    override fun intercept(model: LogMsgModel): LogMsgModel {
        val originLog = model.msg
        val msg = originLog?.trim()
        try {
            if (msg?.startsWith("{")?:false) {
                model.msg = JSONObject(msg).toString(INDENT)
            }
            if (msg?.startsWith("[")?:false) {
                model.msg = JSONArray(msg).toString(INDENT)
            }
        } catch (e: JSONException) {
            // not valid JSON, keep the message unchanged
        }
        return model
    }

}
