/*
 * Formats epoch milliseconds with a caller-supplied pattern, building a new formatter on each call
 * so no instance is shared.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {

    fun formatDate(timeInMill: Long, format: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.CHINA)
        return dateFormat.format(Date(timeInMill))
    }

}
