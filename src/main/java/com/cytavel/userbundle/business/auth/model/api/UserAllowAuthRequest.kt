/*
 * Request body for the authorization action, with the same two fields as GetUserAuthCodeRequest,
 * both defaulting to empty.
 */
package com.cytavel.userbundle.business.auth.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.authorize.authorization")
class UserAllowAuthRequest(
    var secretId: String? = "",
    var accessLevel: String? = ""
) : BaseApiModel() {
}
