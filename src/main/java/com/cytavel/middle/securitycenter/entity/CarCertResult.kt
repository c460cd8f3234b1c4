/*
 * Jackson-mapped outcome of a certification call; unknown response fields are ignored.
 */
package com.cytavel.middle.securitycenter.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CarCertResult(
    var result: Boolean = false,
    var msg: String? = "",
    var code: String? = ""
)
