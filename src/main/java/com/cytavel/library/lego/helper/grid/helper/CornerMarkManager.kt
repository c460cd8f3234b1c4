/*
 * Keeps a space-separated list of clicked corner-mark strings in the "Lego" SPHandle store,
 * together with the time of the last click. recordClick adds marks and refreshes that time, and
 * isMarkClicked answers by substring match on the stored list. clearIfNotToday reads the stored
 * time and empties the list when it falls on a different day than now. The daily reset happens
 * only when clearIfNotToday or clearClickedMarks is called.
 */
package com.cytavel.library.lego.helper.grid.helper

import android.content.Context
import android.content.SharedPreferences
import com.cytavel.publicbundle.sp.SPHandle

/**
 * 角标点击记录管理器
 *
 * 用于记录已点击的角标，支持持久化和自动清理
 */
object CornerMarkManager {
    private const val markKey = "clicked_corner_mark"
    private const val markDateKey = "clicked_corner_mark_date"

    /**
     * 从 SharedPreferences 获取字符串，避免因空值崩溃
     * 类扩展函数
     *
     * @receiver SharedPreferences 实例（可为空）
     * @param key 键名
     * @param defaultValue 默认值（非空）
     * @return 字符串值（如果为 null 则返回默认值）
     */
    private fun SharedPreferences?.getPreferenceString(key: String?, defaultValue: String): String {
        return try {
            // A null receiver, a stored null, or any exception from the read all fall back to
            // defaultValue.
            this?.getString(key, defaultValue) ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * 记录数达到 5 个时去除字符串开头的首个空格分隔token
     *
     * @param text 原始字符串
     * @return 处理后的字符串（为空白时返回空字符串，出错时返回原字符串）
     */
    private fun removeLeadingToken(text: String?): String {
        if (text.isNullOrBlank()) return ""
        return try {
            val trimmed = text.trim()
            if (trimmed.isBlank()) return ""
            val parts = trimmed.split(" ")
            // 首词 + 至少4个后续词（共 >=5）时去除首词
            if (parts.size >= 5) {
                // With "a b c d e", parts[0] is "a" and substring(2) gives "b c d e", so after the
                // new mark is appended the list holds five entries again.
                trimmed.substring(parts[0].length + 1)
            } else {
                trimmed
            }
        } catch (e: Exception) {
            text
        }
    }

    private fun getSpHandle(context: Context): SPHandle = SPHandle.newInstance(context, "Lego")

    private fun getClickedDate(context: Context?): Long {
        // Without a context the date reads as 0, which is not today, so clearIfNotToday goes on to
        // clearClickedMarks, and that returns early on the null context.
        context ?: return 0L
        return getSpHandle(context).getLong(markDateKey, 0L)
    }

    /**
     * 最近点击记录不是当天时清空所有记录
     */
    fun clearIfNotToday(context: Context?) {
        val markDate = getClickedDate(context)
        if (!markDate.isSameDay) {
            clearClickedMarks(context)
        }
    }

    /**
     * 记录已点击的角标（使用 SPHandle）
     */
    fun recordClick(context: Context?, mark: String?) {
        if (context == null || mark.isNullOrBlank()) return

        val existingMarks = getSpHandle(context).getString(markKey, "")
        // The click time is written on every call, even when the mark is already stored and the
        // method returns just below.
        getSpHandle(context).putLong(markDateKey, System.currentTimeMillis())

        // Presence is a substring test, so a mark contained in a recorded one (for example "ab"
        // inside "abc") counts as already recorded and is not added.
        if (existingMarks?.contains(mark) == true) return

        // 记录达到 5 个时先去除最早的一个
        val strippedExisting = removeLeadingToken(existingMarks)

        val updatedMarks = if (strippedExisting.isEmpty()) {
            mark
        } else {
            "$strippedExisting $mark"
        }
        getSpHandle(context).putString(markKey, updatedMarks)
    }


    /**
     * 清空所有点击记录（用于每日重置）
     */
    fun clearClickedMarks(context: Context?) {
        if (context == null) return
        // Only the list is removed. The stored click time stays until the next recordClick.
        getSpHandle(context).remove(markKey)
    }

    /**
     * 检查角标是否已被点击
     */
    fun isMarkClicked(context: Context?, mark: String?): Boolean {
        if (mark == null || context == null) return false
        val clickedMarks = getSpHandle(context).getString(markKey, "")
        // Uses the same substring test as recordClick, so the two always agree on what counts as
        // clicked.
        return clickedMarks?.contains(mark) == true
    }
}
