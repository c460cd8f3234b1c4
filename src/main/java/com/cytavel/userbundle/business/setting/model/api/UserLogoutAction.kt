/*
 * Empty request body; only its ActionValue annotation identifies this logout request.
 */
package com.cytavel.userbundle.business.setting.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.exit")
class UserLogoutAction : BaseApiModel() {
}
