/*
 * runCatchingOrNull turns any Throwable into a printed stack trace and null; orDefault replaces
 * null or blank text with def, or with empty text.
 */
package com.cytavel.rewardad.ext

internal fun <R> runCatchingOrNull(block: () -> R): R? {
    return try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

internal fun String?.orDefault(def: String?): String {
    return if (this.isNullOrBlank()) def.orEmpty() else this
}
