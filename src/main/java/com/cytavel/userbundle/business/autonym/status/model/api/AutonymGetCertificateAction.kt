/*
 * Request model carrying a configKey. loadCertificates sends it with "user.certificate.type" to
 * get the certificate list.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.config.apollo")
class AutonymGetCertificateAction(
    var configKey: String? = ""
): BaseApiModel()
