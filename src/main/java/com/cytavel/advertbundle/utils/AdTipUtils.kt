/*
 * Limits how often a tip may be shown to a maximum per calendar day. It keeps a show counter and a
 * last-show timestamp in one preferences file, under keys the caller supplies. Callers check
 * canShow before showing the tip, and call recordShow after showing it.
 */
package com.cytavel.advertbundle.utils

import android.content.Context
import com.cytavel.publicbundle.sp.SPHandle
import java.text.SimpleDateFormat
import java.util.Locale

object AdTipUtils {
    private const val SP_FILE_NAME = "sp_cytavel_advert_tip"

    fun recordShow(context: Context, countConfig: String, timeConfig: String) {
        var showCount =
            SPHandle.getInstance(context, SP_FILE_NAME).getInt(countConfig, 0)
        showCount++
        SPHandle.getInstance(context, SP_FILE_NAME).putInt2(countConfig, showCount).putLong2(
            timeConfig,
            System.currentTimeMillis()
        )
    }

    fun canShow(context: Context, countConfig: String, timeConfig: String, maxCount: Int): Boolean {
        var showCount =
            SPHandle.getInstance(context, SP_FILE_NAME).getInt(countConfig, 0)
        val lastShowTime =
            SPHandle.getInstance(context, SP_FILE_NAME).getLong(timeConfig, 0)
        if (lastShowTime > 0) {
            val currentTimeMillis = System.currentTimeMillis()
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val lastTimeStr = dateFormat.format(lastShowTime)
            val currentTimeStr = dateFormat.format(currentTimeMillis)
            // Days are compared as yyyyMMdd strings in the default locale and time zone. With
            // maxCount 3 and two shows today, the result is true. If the last show was yesterday,
            // the counter is reset to 0 and saved, so recordShow then counts from 1.
            if (lastTimeStr.equals(currentTimeStr, true)) {
                if (showCount >= maxCount) return false
            } else {
                showCount = 0
            }
        }
        SPHandle.getInstance(context, SP_FILE_NAME).putInt2(countConfig, showCount)
        return true
    }

}
