package com.cytavel.startupprotect.utils

/**
 * True when the text holds a character other than whitespace.
 */
fun String?.isNotBlankText(): Boolean = !this.isNullOrBlank()
