/*
 * Request model carrying a nullable certificate number, tagged with the
 * identificationCertificateType action. The number defaults to null.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.certificate.identificationCertificateType")
class AutonymInterceptAction(
    var certificateNumber: String? = null
): BaseApiModel()
