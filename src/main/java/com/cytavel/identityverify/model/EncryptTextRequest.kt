/*
 * Jackson bean carrying one text field that defaults to empty.
 */
package com.cytavel.identityverify.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EncryptTextRequest {
    var text: String? = ""
}
