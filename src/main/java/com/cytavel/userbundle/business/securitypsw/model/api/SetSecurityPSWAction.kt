/*
 * Body for the save call, whose password defaults to empty and which has no authToken field.
 */
package com.cytavel.userbundle.business.securitypsw.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonGetter

@ActionValue("user.security.save")
class SetSecurityPSWAction(var password: String? = "") : BaseApiModel() {
    /**
     * This keeps the serialized name kToken.
     */
    @get:JsonGetter("kToken")
    var kToken: String? = ""
}
