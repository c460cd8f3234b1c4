package com.cytavel.startupprotect.grey

/**
 * Mutable state passed through the grey builder calls: version range, strategy and key name.
 */
data class StartupGreyMessage(
    var fromVersion: String? = null,
    var toVersion: String? = null,
    var geryWrapper: GreyConfigInterface? = null,
    var defaultValue: String? = null,
    var keyName: String? = null
)
