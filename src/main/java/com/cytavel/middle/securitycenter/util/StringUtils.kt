/*
 * Small string helpers: space stripping, null-tolerant numeric parsers that fall back to a
 * caller-chosen default, a phone-number pattern check, and two non-null parsers fixed to zero.
 * None of them throw on bad number text.
 */
package com.cytavel.middle.securitycenter.util

fun String.removeSpaces(): String {
    return this.replace(" ", "")
}

/**
 * Returns default for null or for text that toInt rejects, such as blanks, decimals or values
 * outside the Int range. For example, "42" gives 42, while "4.2" or null gives 0.
 */
fun String?.parseIntOrDefault(default:Int = 0): Int {
    var value = default
    if(this != null) {
        try{
            value = this.toInt()
        }catch (e: NumberFormatException){

        }
    }
    return value
}

fun String?.parseLongOrDefault(default: Long = 0L): Long {
    var value = default
    if (this != null) {
        try {
            value = this.toLong()
        } catch (e: NumberFormatException) {
        }
    }
    return value
}

fun String?.parseFloatOrDefault(default: Float = 0F): Float {
    var value = default
    if (this != null) {
        try {
            value = this.toFloat()
        } catch (e: NumberFormatException) {
        }
    }
    return value
}

fun String?.parseDoubleOrDefault(default: Double = 0.0): Double {
    var value = default
    if (this != null) {
        try {
            value = this.toDouble()
        } catch (e: NumberFormatException) {
        }
    }
    return value
}

/**
 * 判断是否为手机号 1+  [3456789] + \d{9}
 */
fun isValidPhone(phone: String): Boolean {
    // Anchored pattern: one or more 1s, then one or more digits 3-9, then exactly nine digits. For
    // example, "13812345678" matches, but the 10-digit "1381234567" fails.
    val rex = "^1+[3456789]+\\d{9}$".toRegex()
    return phone.matches(rex)
}

/**
 * 字符串转long
 */
fun parseLongOrZero(str: String):Long {
    // Unlike parseLongOrDefault, this takes non-null text and always falls back to 0.
    var value = 0L
    try {
        value = str.toLong()
    }catch (e:NumberFormatException) {
        //do nothing
    }
    return value
}


/**
 * 字符串转Double
 */
fun parseDoubleOrZero(str: String):Double {
    var value = 0.0
    try {
        value = str.toDouble()
    }catch (e:NumberFormatException) {
        //do nothing
    }
    return value
}
