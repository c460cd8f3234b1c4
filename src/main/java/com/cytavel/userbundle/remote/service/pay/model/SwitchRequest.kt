/*
 * Request with no fields of its own; only its ActionValue tag sets it apart.
 */
package com.cytavel.userbundle.remote.service.pay.model

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.wallet.account.switch")
class SwitchRequest : BaseApiModel()
