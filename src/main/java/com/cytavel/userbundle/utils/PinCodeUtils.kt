/*
 * Keeps one command string in its own shared preferences together with the time it was saved, and
 * treats it as valid only during that calendar day. saveCommand and getCommand both go through
 * isSameDay, which uses daysBetween to compare dates with the time of day removed. clearCommand
 * deletes both the command and its time. Every call with a null context does nothing and returns
 * an empty result.
 */
package com.cytavel.userbundle.utils

import android.content.Context
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.sp.SPHandle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <p>口令缓存工具，仅当天有效</p>
 **/

object PinCodeUtils {

    const val pinCodeSpName = "pin_code_sp"

    const val commandKey = "sp_hello_command"

    const val commandDateKey = "sp_hello_command_date"

    private const val dateFormatPattern = "yyyy-MM-dd"

    /**
     * Formatting and re-parsing in a date-only pattern moves both times to local midnight, so the
     * difference is a whole number of days. A target from yesterday at any hour gives -86,400,000
     * ms, which is -1.
     */
    private fun daysBetween(simpleDateFormat: SimpleDateFormat, target: Long): Int {
        return try {
            val targetTime = simpleDateFormat.parse(simpleDateFormat.format(Date(target))).time
            val sysTime = simpleDateFormat.parse(simpleDateFormat.format(Date())).time
            ((targetTime - sysTime) / (60 * 60 * 24 * 1000)).toInt()
        } catch (e: ParseException) {
            // A parse failure is reported as a custom event and counted as zero days, so callers
            // then treat the time as today.
            HiUBT.getInstance().trackEvent(CustomUbtEvent("message:${e.message}", "home_data_compare_exception"))
            0
        }
    }

    fun getSpHandle(context: Context): SPHandle {
        return SPHandle.getInstance(context, pinCodeSpName)
    }

    fun saveCommand(context: Context?, command: String?) {
        if (context == null) return
        // A command is stored when no date is saved or the saved date is from an earlier day; a
        // command saved earlier the same day is kept and the new one is dropped.
        if (getCommandDate(context) == 0L || !isSameDay(getCommandDate(context))) {
            getSpHandle(context).putLong(commandDateKey, System.currentTimeMillis())
            getSpHandle(context).putString(commandKey, command)
        }
    }

    /**
     * A stored time of 0L, meaning nothing saved, falls on an earlier day than today, so it is
     * never the same day.
     */
    fun isSameDay(timeMillis: Long): Boolean {
        return daysBetween(SimpleDateFormat(dateFormatPattern, Locale.getDefault()), timeMillis) == 0
    }

    fun clearCommand(context: Context?) {
        if (context == null) return
        getSpHandle(context).remove(commandKey)
        getSpHandle(context).remove(commandDateKey)
    }

    fun getCommandDate(context: Context?): Long {
        if (context == null) return 0
        return getSpHandle(context).getLong(commandDateKey, 0L)
    }

    fun getCommand(context: Context?): String? {
        if (context == null) return null
        val isSameDay = isSameDay(getCommandDate(context))
        // A command saved on an earlier day reads as null without being deleted; the next
        // saveCommand overwrites it.
        return if (isSameDay) getSpHandle(context).getString(commandKey, "") else null
    }
}
