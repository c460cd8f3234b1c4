/*
 * Request body with no fields that names the user.account.getUserInfoDesensitization action; it
 * adds nothing to BaseApiModel.
 */
package com.cytavel.userbundle.business.identityinfo.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.getUserInfoDesensitization")
class GetUserInfoDesensitizationAction : BaseApiModel() {
}
