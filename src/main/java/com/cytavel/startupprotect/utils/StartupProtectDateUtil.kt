package com.cytavel.startupprotect.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times in the start-protection reports, as local date and time (yyyy-MM-dd HH:mm:ss).
 */
object StartupProtectDateUtil {

    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun formatTime(timeMillis: Long): String {
        return SimpleDateFormat(PATTERN, Locale.getDefault()).format(Date(timeMillis))
    }
}
