package com.cytavel.magiccube.parser

import android.app.Activity
import android.content.res.Resources
import com.cytavel.magiccube.model.MagicUnit
import com.cytavel.magiccube.model.MagicValue
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the style texts the engine has downloaded (by url, query stripped as the downloader keys
 * them), and the helpers every parser uses: lengths, data keys, the host's url handler and the
 * engine's error codes.
 */
class DSLParser {

    private val styleCache = ConcurrentHashMap<String, String>()

    /**
     * The downloaded style text of the url, or null when it has not been downloaded.
     */
    fun getCachedStyle(url: String): String? {
        return styleCache[stripQuery(url)]
    }

    fun cacheStyle(url: String, styleText: String) {
        styleCache[stripQuery(url)] = styleText
    }

    fun removeCachedStyle(url: String) {
        styleCache.remove(stripQuery(url))
    }

    private fun stripQuery(url: String): String = url.substringBefore('?')

    /**
     * Result codes of loading and binding a card; SUCCESS is the only good one.
     */
    object ErrorCode {
        const val SUCCESS = 0
        const val FAILED = -1
        const val TIMEOUT = -2
        const val INVALID_DATA = -100
        const val INVALID_URL = -101
        const val VERSION_NOT_SUPPORT = -102
        const val INVALID_STYLE = -103
        const val INVALID_PARSER = -104
        const val DOWNLOAD_FAIL = -105
        const val DOWNLOAD_CANCEL = -106
        const val STYLE_NULL = -200
        const val STYLE_MD5_ERROR = -201
        const val STYLE_VERSION_NOT_SUPPORT = -202
        const val STYLE_CANCEL_BYUSER = -203
        const val PARSER_ENGINE_CREATE = -300
        const val PARSER_LAYOUT_NULL = -301
        const val BIND_NODE_ERROR = -302
        const val HTTP_INTERACTIVE_FAILED = -400
        const val JS_LOAD_FAILED = -401
        const val CLICK_JS_FUNC_FAILED = -402
        const val ERROR_BASIC_FUNCTION_ERROR_CODE = -403
        const val INTERNAL_ERROR = -500
        const val OTHER_ERROR = -900
        const val OTHER_EXCEPTION = -901
    }

    companion object {

        /**
         * The host's handler for a card url that no click listener took (MagicCube.setup sets it
         * to the starter's click handler).
         */
        @JvmStatic
        var handleUrl: ((String) -> Unit)? = null

        /**
         * A style length: "50%" is a percentage; "12", "12px" and "12dp" are design pixels, given
         * back in screen pixels (one design pixel is one dp). Text that is no number gives zero.
         */
        @JvmStatic
        fun parseValue(text: String): MagicValue {
            val value = text.trim()
            if (value.endsWith("%")) {
                val number = value.dropLast(1).trim().toFloatOrNull() ?: return MagicValue.ZERO
                return MagicValue(number, MagicUnit.PERCENT)
            }
            val number = value.removeSuffix("px").removeSuffix("dp").trim().toFloatOrNull()
                ?: return MagicValue.ZERO
            return MagicValue(number * Resources.getSystem().displayMetrics.density, MagicUnit.PIXEL)
        }

        /**
         * A design length in whole screen pixels; a percentage gives zero.
         */
        @JvmStatic
        fun parsePixel(text: String): Int {
            val value = parseValue(text)
            return if (value.unit == MagicUnit.PIXEL) value.roundInt() else 0
        }

        /**
         * "${a.b}" -> "a.b": the data key a placeholder names.
         */
        @JvmStatic
        fun toKey(placeholder: String): String {
            return placeholder.trim().removePrefix("\${").removeSuffix("}")
        }

        @JvmStatic
        fun isActivityInvalid(activity: Activity): Boolean {
            return activity.isFinishing || activity.isDestroyed
        }
    }
}
