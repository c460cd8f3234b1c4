/*
 * Adds a negated null-or-blank check for nullable strings, visible only inside this module.
 */
package com.cytavel.startupprotect.utils

internal fun String?.isNotNullOrBlank(): Boolean {
    return !isNullOrBlank()
}
