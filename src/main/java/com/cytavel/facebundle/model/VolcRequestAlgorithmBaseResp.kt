/*
 * Holds the status code and message of an algorithm result, defaulting to 0 and empty.
 */
package com.cytavel.facebundle.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class VolcRequestAlgorithmBaseResp(
    val statusCode: Int = 0,
    val statusMessage: String = "",
)
