/*
 * Holds a signature string, null when the response lacks one.
 */
package com.pet.circle.main.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class OssGetSignatureResp(
    var signature: String? = null
)
