/*
 * Request model for user.certificate.sysCheckV2 with name, card id and source, without
 * AutonymAction's againApproveFlag.
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.sysCheckV2")
class NewAutonymAction (
    val name: String? = null,
    val cardId: String? = null,
    val source: String? = null
) : BaseApiModel()
