/*
 * Request body for the user.account.rebuild action, carrying a mobile number and a verification
 * code that both default to empty strings.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.rebuild")
class RebuildAccountAction(
    var mobile: String? = "",
    var verifyCode: String? = ""

): BaseApiModel()
