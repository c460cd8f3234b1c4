/*
 * Body for the update call, carrying the new and old passwords (both default to empty strings) and
 * an authToken that starts as null.
 */
package com.cytavel.userbundle.business.securitypsw.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonGetter

@ActionValue("user.security.update")
class ModifySecurityPSWAction(val password: String? = "",
                              val oldPassword: String? = "") : BaseApiModel() {
    var authToken: String? = null
    @get:JsonGetter("kToken")
    var kToken: String? = ""

}
