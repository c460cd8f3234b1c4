/*
 * Request body for fetchAccessToken, carrying the secret id and access level, both defaulting to
 * empty strings.
 */
package com.cytavel.userbundle.business.auth.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.authorize.fetchAccessToken")
class GetUserAuthCodeRequest constructor(
    var secretId: String? = "",
    var accessLevel: String? = ""
) : BaseApiModel() {
}
