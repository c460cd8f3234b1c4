/*
 * Stores wallet-page flags in the shared preferences named by WALLET_PAGE_SP_NAME. Clicked corner
 * marks are kept as one space-separated string, tagged with the day key from getTodayKey. The list
 * grows within a day and starts over on a new day. The hide-number flag is stored per logged-in
 * user.
 */
package com.cytavel.userbundle.business.wallet.homev2.util

import android.content.Context
import android.text.TextUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.sp.SPHandle
import java.util.Calendar

const val WALLET_PAGE_SP_NAME = "wallet_page_sp"

const val CLICKED_CORNER_MARK = "clicked_corner_mark"
const val CLICKED_CORNER_MARK_DATE = "clicked_corner_mark_date"

const val NEED_HIDE_NUMBER = "need_hide_number"

fun getSpHandle(context: Context): SPHandle {
    return SPHandle.newInstance(context, WALLET_PAGE_SP_NAME)
}

/**
 * The year and day-of-year digits are joined without padding, so day 5 ends in "5" and day 45 ends
 * in "45". Because the year's width is fixed, each day still gets its own key.
 */
fun getTodayKey() : String {
    val instance = Calendar.getInstance()
    return instance.get(Calendar.YEAR).toString() + instance.get(Calendar.DAY_OF_YEAR).toString()
}

fun saveClickedCornerMark(context: Context?, clickedCornerMark: String?) {
    if (context == null) return

    val newDateKey = getTodayKey()

    val clickedDate = getSpHandle(context).getString(CLICKED_CORNER_MARK_DATE, "")
    // On a new day, the stored list is replaced by this mark alone, even a null or blank one, and
    // the day key is updated.
    if (newDateKey != clickedDate) {
        getSpHandle(context).putString2(CLICKED_CORNER_MARK, clickedCornerMark)
        getSpHandle(context).putString2(CLICKED_CORNER_MARK_DATE, newDateKey)
    } else {
        if (clickedCornerMark == null || clickedCornerMark.isBlank()) return

        val marks = getSpHandle(context).getString(CLICKED_CORNER_MARK, "")
        getSpHandle(context).putString2(CLICKED_CORNER_MARK_DATE, newDateKey)

        // This is a substring test, so a mark contained in a stored one, such as "ab" inside
        // "abc", counts as present and is not appended.
        if (marks?.contains(clickedCornerMark) == true) return
        var trimmedMarks = trimCornerText(marks)
        if (trimmedMarks.isNullOrEmpty()) {
            trimmedMarks = clickedCornerMark.toString()
        } else {
            trimmedMarks = "${trimmedMarks} $clickedCornerMark"
        }
        getSpHandle(context).putString2(CLICKED_CORNER_MARK, trimmedMarks)
    }
}

private fun trimCornerText(cornerText: String?) : String? {
    if (cornerText == null || cornerText.isBlank()) return ""
    try {
        val trimmed = cornerText.trim()
        if (trimmed.isBlank()) return ""

        val cornerTextArray = trimmed.split(" ")
        // With 30 or more words, the first word and its following space are cut off, dropping the
        // oldest mark before the new one is appended.
        if (cornerTextArray.size >= MAX_WORD_COUNT) {
            val keywordLen = cornerTextArray[0].length
            return trimmed.substring(keywordLen + 1, trimmed.length)
        }

        return trimmed
    } catch (e: Exception) {
        return cornerText
    }
}

const val MAX_WORD_COUNT: Int = 30

fun isCornerMarkClicked(context: Context?, corner: String?) : Boolean {
    val newDateKey = getTodayKey()

    val clickedDate = context?.let { getSpHandle(it).getString(CLICKED_CORNER_MARK_DATE, "") }

    // On a new day, the list is cleared but the day key is left unchanged. A null context skips
    // this step and returns false below.
    if (context != null && newDateKey != clickedDate) {
        getSpHandle(context).putString2(CLICKED_CORNER_MARK, "")
        return false
    }

    if (corner == null || context == null) {
        return false
    }
    val marks = getSpHandle(context).getString(CLICKED_CORNER_MARK, "")
    return marks?.contains(corner) == true
}


fun isNeedHideNumber(context: Context?): Boolean {
    if (context == null) return false

    val userId: String? = DBAccessor.getInstance().userAccessor.getLoginInfo()
    // Without a login id there is no per-user key, so the flag reads false; setNeedHideNumber
    // likewise does nothing then.
    if (TextUtils.isEmpty(userId)) {
        return false
    }

    return getSpHandle(context).getBoolean("${NEED_HIDE_NUMBER}_$userId", false)
}


fun setNeedHideNumber(context: Context?, needHide: Boolean) {
    if (context == null) return

    val userId: String? = DBAccessor.getInstance().userAccessor.getLoginInfo()
    if (TextUtils.isEmpty(userId)) {
        return
    }

    getSpHandle(context).putBoolean2("${NEED_HIDE_NUMBER}_$userId", needHide)
}
