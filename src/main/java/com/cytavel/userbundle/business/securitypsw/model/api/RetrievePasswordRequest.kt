/*
 * Body for resetting the security password, with mobile, code and password all required and
 * non-null.
 */
package com.cytavel.userbundle.business.securitypsw.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonGetter

@ActionValue("user.security.forgetPassWord")
class RetrievePasswordRequest(
    var mobile: String,
    var code: String,
    var password: String) : BaseApiModel() {

    var authToken: String? = null
    /**
     * The annotation keeps the JSON property name kToken instead of Jackson's default ktoken.
     */
    @get:JsonGetter("kToken")
    var kToken: String? = ""

}
