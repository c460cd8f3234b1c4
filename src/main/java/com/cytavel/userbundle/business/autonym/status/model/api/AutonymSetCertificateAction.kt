/*
 * Request model carrying the chosen certificate type. setCertificate builds it from its Int
 * argument and sends it.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.account.setCertificateType")
class AutonymSetCertificateAction(
    var certificateType: Int? = null
): BaseApiModel()
