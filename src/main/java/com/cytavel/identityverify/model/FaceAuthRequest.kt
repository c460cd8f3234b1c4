/*
 * Jackson bean holding an authorization code, empty by default.
 */
package com.cytavel.identityverify.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class FaceAuthRequest {
    var authorizationCode: String? = ""
}
