/*
 * Deserialized sound authorization and configuration status strings, defaulting to empty; unknown
 * JSON fields are ignored.
 */
package com.cytavel.middle.securitycenter.net.result

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetRecordStatusResult(
        var soundAuthStatus: String = "",
        var soundConfigStatus: String = ""
)
