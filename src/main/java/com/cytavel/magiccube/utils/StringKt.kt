/*
 * Small helpers for parsing floats, running blocks that may throw, hex-encoding bytes and checking
 * text.
 */
package com.cytavel.magiccube.utils

fun String?.parseFloatOrDefault(defaultValue: Float = 0.0F): Float {
    return try {
        this?.toFloat()
    } catch (ex: Throwable) {
        null
    } ?: defaultValue
}

/**
 * Unlike parseFloatOrDefault, separates a null receiver, which returns defaultValueIfNull, from
 * text that fails to parse, which returns defaultValue.
 */
fun String?.parseFloatOrElse(defaultValue: Float = 0.0F, defaultValueIfNull : Float = 0.0F): Float {
    if (this == null) {
        return defaultValueIfNull
    }
    return try {
        toFloat()
    } catch (ex: Throwable) {
        defaultValue
    }
}

/**
 * Evaluates to Unit on success, or to null after printing the stack trace of any Throwable.
 */
fun runSafely(block: () -> Unit) = try {
    block()
} catch (throwable: Throwable) {
    throwable.printStackTrace()
    null
}


fun ByteArray.bytesToHex(): String {
    if (isEmpty()) {
        return ""
    }
    val builder = StringBuilder()
    for (b in this) {
        // Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero: byte
        // 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving "1ff", then "ff".
        val hex = Integer.toString((b.toInt() and 0xFF) + 0x100, 16)
        builder.append(hex.substring(1))
    }
    return builder.toString()
}

fun isNotBlankText(s: String?): Boolean {
    return !s.isNullOrBlank()
}
