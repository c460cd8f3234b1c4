/*
 * Helper functions for the A/B test SDK: clamping request timeouts, reading the app version name,
 * choosing the result event name, keeping a persistent session id in shared storage, and checking
 * whether a timestamp falls on today's calendar date. isSameDay relies on daysBetween, which
 * reports parse failures as a tracking event instead of throwing.
 */
package com.cytavel.abtest.core.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.publicbundle.sp.SPHandle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object AbTestUtils {

    private val DATE_PATTERN = "yyyy-MM-dd"


    private fun daysBetween(format: SimpleDateFormat, l: Long): Int {

        return try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both values
            // become local midnight; for example, yesterday 23:00 compared with today gives -1.
            val d1 = format.parse(format.format(Date(l)))
            val d2 = format.parse(format.format(Date()))
            ((d1.time - d2.time) / (1000 * 3600 * 24)).toInt()
        } catch (e: ParseException) {
            HiUBT.getInstance().trackEvent(
                CustomUbtEvent(
                    "dataCompare: " + e.message,
                    "ab_exception_info"
                )
            );
            // On failure the difference counts as zero, so isSameDay answers true.
            0
        }

    }

    @JvmStatic
    fun resolveTimeout(timeout: Long = 400L, experiment: Experiment? = null): Long {
        var finalTimeout = timeout
        // Negative values fall back to 400 ms and values above 5000 are capped, so 8000 becomes
        // 5000. A positive experiment timeout then replaces this result without being clamped.
        if (finalTimeout < 0) {
            finalTimeout = 400L
        } else if (finalTimeout > 5000L) {
            finalTimeout = 5000L
        }
        return if (experiment != null && experiment.timeout > 0) {
            experiment.timeout
        } else {
            finalTimeout
        }
    }


    @JvmStatic
    fun getAppVersionName(context: Context?): String {
        var packageInfo: PackageInfo? = null
        try {
            // Context must be non-null. A missing package leaves packageInfo null and yields
            // unknown.
            packageInfo =
                context!!.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // ignored
        }

        return if (packageInfo != null) {
            packageInfo.versionName + ""
        } else {
            "unknown"
        }
    }

    @JvmStatic
    fun getResultEventName(id: String?): String {
        return if (null == id) {
            "get.ab.batch.result"
        } else {
            "get.ab.single.result"
        }
    }

    @JvmStatic
    fun getOrCreateSsid(context: Context): String {
        var ssid = SPHandle.getInstance(context).getString("sp_app_ssid")
        // Generated once, stored without dashes as 32 hex characters, and returned unchanged on
        // later calls.
        if (TextUtils.isEmpty(ssid)) {
            ssid = UUID.randomUUID().toString()
            ssid = ssid.replace("-", "")
            SPHandle.getInstance(context).putString2("sp_app_ssid", ssid)
        }
        return ssid
    }

    fun isSameDay(l: Long): Boolean {
        val format = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        val daysBetweenCount = daysBetween(format, l)
        return daysBetweenCount == 0
    }

}
