/*
 * Request model for the user.certificate.aliCheck action; code and source default to null.
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.aliCheck")
class AutonymAlipayAction (val code: String? = null,
val source: String? = null) : BaseApiModel()
