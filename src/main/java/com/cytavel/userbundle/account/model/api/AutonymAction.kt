/*
 * Request model for the user.certificate.sysCheck action, carrying name, card id, source and a
 * mutable againApproveFlag.
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.sysCheck")
class AutonymAction (
    val name: String? = null,
    val cardId: String? = null,
    val source: String? = null,
    var againApproveFlag: Boolean = false
) : BaseApiModel()
