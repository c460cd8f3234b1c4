/*
 * Request body for confirming ID photos. It has the same fields as UserCertificatePhotoIdResult,
 * but idType here is a non-null Int that defaults to 0.
 */
package com.cytavel.userbundle.business.certificatephone.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.idPhoto.confirm")
class UserConfirmPhotoIdAction(
        var prosIdPhoto: String? = null,
        var consIdPhoto: String? = null,
        var idType: Int = 0,
        var name: String? = null,
        var idNumber: String? = null,
        var idValidityDate: String? = null
) : BaseApiModel()
