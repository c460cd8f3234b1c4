/*
 * Holds one log entry's fields; each new instance stamps itself with the current time and keeps
 * that time as text.
 */
package com.cytavel.component.logger.model

import java.text.SimpleDateFormat
import java.util.Date

class LogMsgModel {
    var platform = "android"
    var level: LogLevel? = null
    var module: String? = null
    var position: String? = null
    var msg: String? = null
    var callStack: String? = null
    var date: Date? = null
    var dateStr: String? = null
    var customDic: HashMap<String, Any>? = null

    /**
     * date is always null at this point, so it becomes now; dateStr is formatted once and does not
     * follow later changes to date.
     */
    init {
        if (date == null) {
            date = Date()
        }
        dateStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
    }
}
