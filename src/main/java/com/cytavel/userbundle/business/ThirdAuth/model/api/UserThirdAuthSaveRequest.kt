/*
 * Request body for saving a third-party authorization; its fields match the info request exactly.
 */
package com.cytavel.userbundle.business.ThirdAuth.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue("user.auth.save")
class UserThirdAuthSaveRequest(var platform:Int, var longitude: String, var latitude:String) : BaseApiModel() {
}
