/*
 * Request for the user.face.authInfo.needlogin action, sending a name, mobile and card id that
 * stay null unless given, plus a scene string that defaults to empty.
 */
package com.cytavel.userbundle.business.login.model.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

@ActionValue(value = "user.face.authInfo.needlogin")
class UserFaceAuthInfoNeedLoginAction(
    var name: String? = null,
    var mobile: String? = null,
    var cardId: String? = null,
    var scene: String = ""
) : BaseApiModel()
