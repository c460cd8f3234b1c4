/*
 * Turns "rgb(r, g, b)" or "rgba(r, g, b, a)" strings into packed ARGB ints, and falls back to a
 * colour resource. getColorValue picks a parser by prefix. Each parser first resolves the resource
 * colour, then returns early from inside apply if parsing succeeds; otherwise that resource colour
 * is the result. Parse errors are logged, not thrown.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.cytavel.android.component.logger.core.HiLogger

object ColorUtils {
    private fun getColorFromRGB(
        context: Context,
        rgb: String?,
        defaultColor: Int,
    ): Int = ContextCompat.getColor(context, defaultColor).apply {
        rgb?.takeIf { it.isNotEmpty() }
            ?.run {
                try {
                    // Drops the four-character "rgb(" prefix and the last character: "rgb(255, 0,
                    // 128)" gives [255, 0, 128], which packs to 0xFFFF0080 with full alpha.
                    val colors =
                        this.subSequence(4, this.length - 1).split(",").map { it.trim().toInt() }
                    if (colors.size == 3) {
                        return 0xFF shl 24 or (colors[0] shl 16) or (colors[1] shl 8) or colors[2]
                    }
                } catch (e: Exception) {
                    HiLogger.error(e.message)
                }
            }
    }

    private fun getColorFromRGBA(
        context: Context,
        rgba: String?,
        defaultColor: Int,
    ): Int = ContextCompat.getColor(context, defaultColor).apply {
        rgba?.takeIf { it.isNotEmpty() }
            ?.run {
                try {
                    val colors =
                        this.subSequence(5, this.length - 1).split(",").map { it.trim().toFloat() }
                    if (colors.size == 4) {
                        // Scales and rounds alpha: 0.5 gives 127.5 + 0.5 = 128, so 0x80 in the top
                        // byte.
                        val alpha = (colors[3] * 255.0f + 0.5f).toInt()
                        return (alpha shl 24) or (colors[0].toInt() shl 16) or (colors[1].toInt() shl 8) or colors[2].toInt()
                    }
                } catch (e: Exception) {
                    HiLogger.error(e.message)
                }
            }
    }

    fun getColorValue(
        context: Context,
        rgba: String?,
        defaultColor: Int,
    ): Int = ContextCompat.getColor(context, defaultColor).apply {
        // Null or blank input keeps the resource colour.
        if (rgba.isNullOrBlank()) return@apply

        when {
            // "rgba" must be tested before "rgb", because "rgba" also starts with "rgb"; both
            // checks ignore case.
            rgba.startsWith("rgba", true) -> return getColorFromRGBA(context, rgba, defaultColor)
            rgba.startsWith("rgb", true) -> return getColorFromRGB(context, rgba, defaultColor)
            else -> {
            }
        }
    }
}
