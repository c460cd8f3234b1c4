/*
 * Request model for user.certificate.rename; name defaults to empty rather than null.
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.rename")
class AutonymRenameAction (val name: String? = "") : BaseApiModel()
