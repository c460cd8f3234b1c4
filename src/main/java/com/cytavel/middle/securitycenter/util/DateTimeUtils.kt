package com.cytavel.middle.securitycenter.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts of the security centre's records.
 */
object DateTimeUtils {

    /**
     * The local calendar day of a millisecond time, as yyyyMMdd (used in the audio clips' storage keys).
     */
    fun formatDate(timeMillis: Long): String {
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(timeMillis))
    }
}
