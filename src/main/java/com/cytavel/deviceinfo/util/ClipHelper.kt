/*
 * Scans the clipboard items in order and returns the first text that contains the keyword,
 * replacing the clipboard with an empty plain-text clip when one matches. Any exception, including
 * a missing clipboard service, is printed and results in null.
 */
package com.cytavel.deviceinfo.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 用于读取剪贴板中包含关键字的内容
 *
 */
internal object ClipHelper {

    private val keyword = "cytavel"

    /**
     * 读取剪贴板中包含关键字的文本，读取后清空剪贴板
     */
    fun readClipboard(context: Context): String? {
        try {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clipData = clipboardManager!!.primaryClip
            if (clipData != null) {
                val count = clipData.itemCount
                if (count > 0) {
                    var i = 0
                    // The loop stops at the first item whose text is null or blank, so a matching
                    // item after it is never checked.
                    while (true) {
                        val item = clipData.getItemAt(i)
                        val charSequence = item.text
                        if (charSequence == null || charSequence.isBlank()) {
                            break
                        } else {
                            val clipContent = charSequence.toString()
                            if (clipContent.contains(keyword)) {
                                // The clipboard is cleared only on a match, right before
                                // returning; content that does not match is left in place.
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""))
                                return clipContent
                            }
                        }
                        // Pre-increment check: with count 2, i becomes 1 and the loop continues,
                        // then becomes 2 and the loop stops.
                        if (++i >= count)
                            break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
