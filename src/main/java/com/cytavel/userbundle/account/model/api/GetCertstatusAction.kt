/*
 * Request model with no fields for the user.platfrom.certstatus action.
 */
package com.cytavel.userbundle.account.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.platfrom.certstatus")
class GetCertstatusAction : BaseApiModel()
