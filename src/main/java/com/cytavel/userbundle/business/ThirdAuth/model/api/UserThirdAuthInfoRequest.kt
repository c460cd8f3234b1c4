/*
 * Request body for fetching third-party authorization info, carrying a platform code and the
 * location as strings.
 */
package com.cytavel.userbundle.business.ThirdAuth.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.auth.info")
class UserThirdAuthInfoRequest(var platform:Int, var longitude: String, var latitude:String) : BaseApiModel() {
}
