/*
 * Request body for user registration, tagged with an action name through ActionValue; unknown JSON
 * properties are ignored when it is read back.
 */
package com.cytavel.userbundle.pet.net.request

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.user.userRegister")
@JsonIgnoreProperties(ignoreUnknown = true)
class UserRegisterRequest : BaseApiModel() {


    /**
     * Every field starts as null.
     */
    var mobile: String? = null
    var nickname: Int? = null
    var openId: Int? = null
    var profilePhoto: Int? = null
    var shareUserId: String? = null
}
