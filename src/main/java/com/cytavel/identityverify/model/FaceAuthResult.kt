/*
 * Jackson result bean whose code defaults to "fail", with empty message and data.
 */
package com.cytavel.identityverify.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class FaceAuthResult {
    var code: String = "fail"
    var errMsg: String? = ""
    var data: String? = ""
}
