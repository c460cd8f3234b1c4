/*
 * Request body with no fields that names the user.idPhoto.exists action; it adds nothing to
 * BaseApiModel.
 */
package com.cytavel.userbundle.business.identityinfo.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.idPhoto.exists")
class GetUserInfoPhotoIdAction : BaseApiModel() {
}
