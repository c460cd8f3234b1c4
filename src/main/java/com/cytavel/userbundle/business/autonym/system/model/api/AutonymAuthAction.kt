/*
 * Holds the default scope constant, which the real-name auth info request sends unless a caller
 * passes another.
 */
package com.cytavel.userbundle.business.autonym.system.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

const val SCOPE_SFC = "sfc"

/**
 * 实名认证信息 Action
 */
@ActionValue("user.auth.account.authInfo")
class AutonymAuthAction(val scope: String? = SCOPE_SFC) : BaseApiModel()
