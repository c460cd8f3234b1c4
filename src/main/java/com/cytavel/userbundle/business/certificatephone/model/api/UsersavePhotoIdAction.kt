/*
 * Request body for saving ID photos. Its fields match the OCR request exactly, so only the
 * ActionValue string differs.
 */
package com.cytavel.userbundle.business.certificatephone.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.idPhoto.save")
class UsersavePhotoIdAction(
        var prosIdPhoto: String? = null,
        var consIdPhoto: String? = null,
        var idType: Int = 0
) : BaseApiModel()
