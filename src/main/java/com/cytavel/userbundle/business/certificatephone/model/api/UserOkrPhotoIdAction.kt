/*
 * Request body for recognising ID photos. It sends both photos and the ID type, which defaults to
 * 0.
 */
package com.cytavel.userbundle.business.certificatephone.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.idPhoto.ocr")
class UserOkrPhotoIdAction(
        var prosIdPhoto: String? = null,
        var consIdPhoto: String? = null,
        var idType: Int = 0
) : BaseApiModel()
