/*
 * Jackson bean pairing an auth result with a token, both initially null.
 */
package com.cytavel.identityverify.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class IdentityAuthResult {
    var authResult: String? = null
    var authToken: String? = null
}
