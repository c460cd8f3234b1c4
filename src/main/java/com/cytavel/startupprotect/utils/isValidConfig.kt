package com.cytavel.startupprotect.utils

/**
 * A remote config value is taken only when it holds text; an unset (null) or blank value keeps the
 * stored one.
 */
fun isValidConfig(config: String?): Boolean = config.isNotBlankText()
